/*
 * Binds the edit-password layout, exposing a SaveButton and three BaseEditText fields for the old,
 * new and repeated password under a RelativeLayout root. Instances come only from bind, reached
 * directly or through either inflate overload; bind checks each child in a fixed order and either
 * returns a complete holder or throws, naming the first absent id.
 */
package cn.ralvovex.bodyknows.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralvovex.bodyknows.R;
import cn.ralvovex.bodyknows.widget.BaseEditText;
import cn.ralvovex.bodyknows.widget.SaveButton;

public final class ActivityEditPasswordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SaveButton buttonView;

  @NonNull
  public final BaseEditText oldPassword;

  @NonNull
  public final BaseEditText password;

  @NonNull
  public final BaseEditText repeatPassword;

  /**
   * Takes views that bind has already resolved; keeping it private means no instance exists with a
   * null view.
   */
  private ActivityEditPasswordBinding(@NonNull RelativeLayout rootView,
      @NonNull SaveButton buttonView, @NonNull BaseEditText oldPassword,
      @NonNull BaseEditText password, @NonNull BaseEditText repeatPassword) {
    this.rootView = rootView;
    this.buttonView = buttonView;
    this.oldPassword = oldPassword;
    this.password = password;
    this.repeatPassword = repeatPassword;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attach, so the root receives no parent-derived
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_edit_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditPasswordBinding bind(@NonNull View rootView) {
    int id;
    // The block is labelled so any failed lookup can break straight to the error path; a
    // successful run returns from inside it and never reaches the lines after.
    missingId: {
      id = R.id.button_view;
      SaveButton buttonView = ViewBindings.findChildViewById(rootView, id);
      if (buttonView == null) {
        break missingId;
      }

      id = R.id.old_password;
      // old_password is checked second, so with both old_password and password absent the message
      // names old_password.
      BaseEditText oldPassword = ViewBindings.findChildViewById(rootView, id);
      if (oldPassword == null) {
        break missingId;
      }

      id = R.id.password;
      BaseEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.repeat_password;
      BaseEditText repeatPassword = ViewBindings.findChildViewById(rootView, id);
      if (repeatPassword == null) {
        break missingId;
      }

      return new ActivityEditPasswordBinding((RelativeLayout) rootView, buttonView, oldPassword,
          password, repeatPassword);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
