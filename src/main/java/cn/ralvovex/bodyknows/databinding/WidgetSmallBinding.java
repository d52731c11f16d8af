/*
 * Wraps the widget_small layout, a FrameLayout root containing two ImageViews, dataImg and
 * titleText. The root doubles as contentView, so callers can reach the container both through
 * getRoot() and that field. inflate always routes through bind, which checks data_img before
 * title_text and throws NullPointerException naming the first one not found.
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

public final class WidgetSmallBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is not a separate child; bind casts the root itself into this field.
   */
  @NonNull
  public final FrameLayout contentView;

  @NonNull
  public final ImageView dataImg;

  @NonNull
  public final ImageView titleText;

  private WidgetSmallBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout contentView,
      @NonNull ImageView dataImg, @NonNull ImageView titleText) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.dataImg = dataImg;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the parent must be non-null, because addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.widget_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetSmallBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    FrameLayout contentView = (FrameLayout) rootView;

    int id;
    // Lookup order decides the message. If both images are absent, id still holds data_img at the
    // break, so only that name is reported.
    missingId: {
      id = R.id.data_img;
      ImageView dataImg = ViewBindings.findChildViewById(rootView, id);
      if (dataImg == null) {
        break missingId;
      }

      id = R.id.title_text;
      ImageView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new WidgetSmallBinding((FrameLayout) rootView, contentView, dataImg, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
