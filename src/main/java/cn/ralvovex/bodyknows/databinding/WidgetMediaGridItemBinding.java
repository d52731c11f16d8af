/*
 * Binds the widget_media_grid_item layout. inflate builds the views and calls bind, which finds a
 * delete button, an image view and a RoundView mask by ID. bind returns them with the FrameLayout
 * root. If any ID is not found, bind stops at it and throws a NullPointerException with that
 * resource name.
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
import cn.ralvovex.bodyknows.widget.RoundView;

public final class WidgetMediaGridItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnDel;

  @NonNull
  public final ImageView imageView;

  /**
   * Held as the app's RoundView type. A view with this ID of a different class makes the
   * assignment in bind throw ClassCastException.
   */
  @NonNull
  public final RoundView viewMask;

  private WidgetMediaGridItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnDel,
      @NonNull ImageView imageView, @NonNull RoundView viewMask) {
    this.rootView = rootView;
    this.btnDel = btnDel;
    this.imageView = imageView;
    this.viewMask = viewMask;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetMediaGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetMediaGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here; it is not attached to unless attachToParent is
    // true, and then it must be non-null.
    View root = inflater.inflate(R.layout.widget_media_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetMediaGridItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups go in this fixed order, so with several views absent the exception names the first
      // one reached.
      id = R.id.btn_del;
      ImageView btnDel = ViewBindings.findChildViewById(rootView, id);
      if (btnDel == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.view_mask;
      RoundView viewMask = ViewBindings.findChildViewById(rootView, id);
      if (viewMask == null) {
        break missingId;
      }

      // Casting the root requires it to be a FrameLayout; any other root type throws
      // ClassCastException after the three lookups pass.
      return new WidgetMediaGridItemBinding((FrameLayout) rootView, btnDel, imageView, viewMask);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
