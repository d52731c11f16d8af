/*
 * Binds the widget_plain_title_bar layout. inflate builds it and hands the root to bind, which
 * finds a back button and two WeightTextView labels by ID and returns them with the FrameLayout
 * root. bind stops at the first ID not found and throws a NullPointerException naming it.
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

public final class WidgetPlainTitleBarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnBack;

  /**
   * Held as the app's WeightTextView type. A view with this ID of another class makes the
   * assignment in bind throw ClassCastException.
   */
  @NonNull
  public final WeightTextView rightText;

  @NonNull
  public final WeightTextView textTitle;

  private WidgetPlainTitleBarBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnBack,
      @NonNull WeightTextView rightText, @NonNull WeightTextView textTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.rightText = rightText;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPlainTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPlainTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only shapes the layout parameters; attaching happens next, and only when
    // requested, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_plain_title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPlainTitleBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked first, so an absent back button is reported even if the later views are also
      // absent.
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.right_text;
      WeightTextView rightText = ViewBindings.findChildViewById(rootView, id);
      if (rightText == null) {
        break missingId;
      }

      id = R.id.text_title;
      WeightTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The root must itself be a FrameLayout, or this cast throws ClassCastException after all
      // three lookups succeed.
      return new WidgetPlainTitleBarBinding((FrameLayout) rootView, btnBack, rightText, textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
