/*
 * Binds the notification list item: a FrameLayout root with a LinearLayout, three TextViews and an
 * ImageView below it, all required. inflate loads the layout detached, attaches it to a parent
 * only on request, then calls bind, which resolves each child in a fixed order and throws naming
 * the first absent one. Fields are set once in the private constructor, so each stays non-null and
 * points to the same view for the life of the object.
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

public final class ItemNotifyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A looked-up child, not the root, so a layout without click_view fails with the missing-view
   * exception.
   */
  @NonNull
  public final LinearLayout clickView;

  @NonNull
  public final TextView itemContent;

  @NonNull
  public final TextView itemTime;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final ImageView unread;

  /**
   * itemContent, itemTime and itemTitle share a type, so the call in bind must keep this order or
   * views would be swapped without a compile error.
   */
  private ItemNotifyBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout clickView,
      @NonNull TextView itemContent, @NonNull TextView itemTime, @NonNull TextView itemTitle,
      @NonNull ImageView unread) {
    this.rootView = rootView;
    this.clickView = clickView;
    this.itemContent = itemContent;
    this.itemTime = itemTime;
    this.itemTitle = itemTitle;
    this.unread = unread;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNotifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNotifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_notify, parent, false);
    if (attachToParent) {
      // Runs after inflation, so a null parent with attachToParent true fails here with
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNotifyBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.click_view;
      LinearLayout clickView = ViewBindings.findChildViewById(rootView, id);
      if (clickView == null) {
        break missingId;
      }

      // If click_view is present but item_content is not, id holds R.id.item_content at the break
      // and the message names item_content.
      id = R.id.item_content;
      TextView itemContent = ViewBindings.findChildViewById(rootView, id);
      if (itemContent == null) {
        break missingId;
      }

      id = R.id.item_time;
      TextView itemTime = ViewBindings.findChildViewById(rootView, id);
      if (itemTime == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      id = R.id.unread;
      ImageView unread = ViewBindings.findChildViewById(rootView, id);
      if (unread == null) {
        break missingId;
      }

      return new ItemNotifyBinding((FrameLayout) rootView, clickView, itemContent, itemTime,
          itemTitle, unread);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
