/*
 * Binds the widget_middle layout. inflate builds the tree and passes its root to bind. bind takes
 * the root itself as contentView, then finds nine child views by ID in a fixed order. The first ID
 * not found ends the search and is named in a NullPointerException. A successful bind returns an
 * object in which every field is set and contentView is the same view as getRoot.
 */
package cn.ralvovex.bodyknows.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralvovex.bodyknows.R;

public final class WidgetMiddleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Refers to the same object as the root, because bind casts rootView instead of searching for a
   * child, so changes made through either field affect one view.
   */
  @NonNull
  public final FrameLayout contentView;

  @NonNull
  public final ImageView iconArrow;

  @NonNull
  public final ImageView itemHead;

  @NonNull
  public final ImageView recordText;

  @NonNull
  public final LinearLayout remindBox;

  /**
   * Declared as a TextView, unlike the image views around it. A view with this ID of a type that
   * is not a TextView fails the assignment in bind with ClassCastException.
   */
  @NonNull
  public final TextView remindMargin;

  @NonNull
  public final ImageView stateImg;

  @NonNull
  public final ImageView stateText;

  @NonNull
  public final TextView titleMargin;

  @NonNull
  public final ImageView titleText;

  /**
   * Private, so only bind builds instances, and only after all nine lookups have returned views.
   */
  private WidgetMiddleBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout contentView,
      @NonNull ImageView iconArrow, @NonNull ImageView itemHead, @NonNull ImageView recordText,
      @NonNull LinearLayout remindBox, @NonNull TextView remindMargin, @NonNull ImageView stateImg,
      @NonNull ImageView stateText, @NonNull TextView titleMargin, @NonNull ImageView titleText) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.iconArrow = iconArrow;
    this.itemHead = itemHead;
    this.recordText = recordText;
    this.remindBox = remindBox;
    this.remindMargin = remindMargin;
    this.stateImg = stateImg;
    this.stateText = stateText;
    this.titleMargin = titleMargin;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetMiddleBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without layout parameters from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetMiddleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout parameters fit for that
    // parent; attachToParent true then needs parent to be non-null.
    View root = inflater.inflate(R.layout.widget_middle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetMiddleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not a FrameLayout throws ClassCastException
      // here, ahead of any missing-ID error.
      FrameLayout contentView = (FrameLayout) rootView;

      // id is assigned before each lookup, so after a break it names the view that was absent.
      id = R.id.icon_arrow;
      ImageView iconArrow = ViewBindings.findChildViewById(rootView, id);
      if (iconArrow == null) {
        break missingId;
      }

      id = R.id.item_head;
      ImageView itemHead = ViewBindings.findChildViewById(rootView, id);
      if (itemHead == null) {
        break missingId;
      }

      id = R.id.record_text;
      ImageView recordText = ViewBindings.findChildViewById(rootView, id);
      if (recordText == null) {
        break missingId;
      }

      id = R.id.remind_box;
      LinearLayout remindBox = ViewBindings.findChildViewById(rootView, id);
      if (remindBox == null) {
        break missingId;
      }

      id = R.id.remind_margin;
      TextView remindMargin = ViewBindings.findChildViewById(rootView, id);
      if (remindMargin == null) {
        break missingId;
      }

      id = R.id.state_img;
      ImageView stateImg = ViewBindings.findChildViewById(rootView, id);
      if (stateImg == null) {
        break missingId;
      }

      id = R.id.state_text;
      ImageView stateText = ViewBindings.findChildViewById(rootView, id);
      if (stateText == null) {
        break missingId;
      }

      id = R.id.title_margin;
      TextView titleMargin = ViewBindings.findChildViewById(rootView, id);
      if (titleMargin == null) {
        break missingId;
      }

      id = R.id.title_text;
      ImageView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast again for the rootView field; by this point the earlier cast has already
      // proven it a FrameLayout.
      return new WidgetMiddleBinding((FrameLayout) rootView, contentView, iconArrow, itemHead,
          recordText, remindBox, remindMargin, stateImg, stateText, titleMargin, titleText);
    }
    // Runs only when a lookup broke out of the labeled block. getResourceName turns the stored ID
    // into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
