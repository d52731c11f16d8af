/*
 * Wraps the widget_title_bar layout, a FrameLayout root holding two ImageViews and a
 * WeightTextView from this app's widget package. Both inflate overloads end in bind, which finds
 * btn_icon, icon_pro and text_title in that order. It builds the binding only when all three
 * exist; otherwise it throws NullPointerException with the first missing name.
 */
package cn.ralvovex.bodyknows.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralvovex.bodyknows.R;
import cn.ralvovex.bodyknows.widget.WeightTextView;

public final class WidgetTitleBarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnIcon;

  @NonNull
  public final ImageView iconPro;

  /**
   * If the view with id text_title is of another class, the assignment in bind fails with
   * ClassCastException.
   */
  @NonNull
  public final WeightTextView textTitle;

  private WidgetTitleBarBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnIcon,
      @NonNull ImageView iconPro, @NonNull WeightTextView textTitle) {
    this.rootView = rootView;
    this.btnIcon = btnIcon;
    this.iconPro = iconPro;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false gives the root layout params from the parent while
    // keeping the root, not the parent, as the returned view.
    View root = inflater.inflate(R.layout.widget_title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetTitleBarBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_icon;
      ImageView btnIcon = ViewBindings.findChildViewById(rootView, id);
      if (btnIcon == null) {
        break missingId;
      }

      id = R.id.icon_pro;
      ImageView iconPro = ViewBindings.findChildViewById(rootView, id);
      if (iconPro == null) {
        break missingId;
      }

      id = R.id.text_title;
      WeightTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the root cast requires a FrameLayout root.
      return new WidgetTitleBarBinding((FrameLayout) rootView, btnIcon, iconPro, textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
