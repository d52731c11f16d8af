/*
 * Gives typed, null-checked access to the two children of a LinearLayout-rooted dialog layout: a
 * SaveButton and a BaseEditText. Both inflate overloads funnel into bind, which resolves each
 * child id once and passes the views to the private constructor, so every field is set exactly
 * once and never reassigned. bind also works on a view inflated by other means, as long as it
 * carries the same ids.
 */
package cn.ralvovex.bodyknows.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralvovex.bodyknows.R;
import cn.ralvovex.bodyknows.widget.BaseEditText;
import cn.ralvovex.bodyknows.widget.SaveButton;

public final class DialogPasswordCloseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SaveButton buttonView;

  @NonNull
  public final BaseEditText passwordText;

  /**
   * Private, so instances come only from bind, which reaches this call only after both lookups
   * returned non-null views.
   */
  private DialogPasswordCloseBinding(@NonNull LinearLayout rootView, @NonNull SaveButton buttonView,
      @NonNull BaseEditText passwordText) {
    this.rootView = rootView;
    this.buttonView = buttonView;
    this.passwordText = passwordText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPasswordCloseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPasswordCloseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater only so the root gets layout params from it; attachment
    // happens separately below, and with attachToParent true a null parent makes addView throw.
    View root = inflater.inflate(R.layout.dialog_password_close, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPasswordCloseBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id so the error below can name it.
    int id;
    missingId: {
      id = R.id.button_view;
      SaveButton buttonView = ViewBindings.findChildViewById(rootView, id);
      if (buttonView == null) {
        break missingId;
      }

      id = R.id.password_text;
      BaseEditText passwordText = ViewBindings.findChildViewById(rootView, id);
      if (passwordText == null) {
        break missingId;
      }

      return new DialogPasswordCloseBinding((LinearLayout) rootView, buttonView, passwordText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
