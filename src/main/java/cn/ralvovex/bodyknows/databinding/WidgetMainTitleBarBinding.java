/*
 * Binds the widget_main_title_bar layout. inflate creates the view tree and hands its root to
 * bind, which finds three image views by ID and stores them with the FrameLayout root. A lookup
 * that returns null stops bind at once and throws a NullPointerException naming that ID.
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

public final class WidgetMainTitleBarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnIcon;

  @NonNull
  public final ImageView iconPro;

  @NonNull
  public final ImageView iconTitle;

  private WidgetMainTitleBarBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnIcon,
      @NonNull ImageView iconPro, @NonNull ImageView iconTitle) {
    this.rootView = rootView;
    this.btnIcon = btnIcon;
    this.iconPro = iconPro;
    this.iconTitle = iconTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetMainTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root is not attached and gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetMainTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_main_title_bar, parent, false);
    // Needs a non-null parent when true; the view is added after inflation so bind gets the
    // layout's root rather than the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetMainTitleBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Setting id before each lookup keeps the error message pointing at the view whose lookup
      // just failed.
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

      id = R.id.icon_title;
      ImageView iconTitle = ViewBindings.findChildViewById(rootView, id);
      if (iconTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout and throws ClassCastException if
      // it is not.
      return new WidgetMainTitleBarBinding((FrameLayout) rootView, btnIcon, iconPro, iconTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
