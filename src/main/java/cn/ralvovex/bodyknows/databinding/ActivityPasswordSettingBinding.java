/*
 * Holds the views of the activity_password_setting layout: a RelativeLayout root, two SettingItem
 * rows for editing and forgetting the password, and a Switch. inflate builds the layout and passes
 * its root to bind, which resolves the rows and then the switch by id and throws
 * NullPointerException naming the first id it cannot find.
 */
package cn.ralvovex.bodyknows.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralvovex.bodyknows.R;
import cn.ralvovex.bodyknows.widget.SettingItem;

/**
 * Binding for the password setting layout: the lock switch and the edit and forget rows.
 */
public final class ActivityPasswordSettingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SettingItem editPassword;

  @NonNull
  public final SettingItem forgetPassword;

  @NonNull
  public final Switch passwordSwitch;

  private ActivityPasswordSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull SettingItem editPassword, @NonNull SettingItem forgetPassword,
      @NonNull Switch passwordSwitch) {
    this.rootView = rootView;
    this.editPassword = editPassword;
    this.forgetPassword = forgetPassword;
    this.passwordSwitch = passwordSwitch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPasswordSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPasswordSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so parent only lends layout params; with attachToParent true the
    // root is added next, so parent must not be null then.
    View root = inflater.inflate(R.layout.activity_password_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPasswordSettingBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so a break leaves it on the failed view; with
    // forget_password absent, edit_password is found, then id becomes R.id.forget_password and the
    // message names it.
    missingId: {
      id = R.id.edit_password;
      SettingItem editPassword = ViewBindings.findChildViewById(rootView, id);
      if (editPassword == null) {
        break missingId;
      }

      id = R.id.forget_password;
      SettingItem forgetPassword = ViewBindings.findChildViewById(rootView, id);
      if (forgetPassword == null) {
        break missingId;
      }

      id = R.id.password_switch;
      // findChildViewById searches the root's descendants, so the switch may sit at any depth
      // under the root.
      Switch passwordSwitch = ViewBindings.findChildViewById(rootView, id);
      if (passwordSwitch == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new ActivityPasswordSettingBinding((RelativeLayout) rootView, editPassword,
          forgetPassword, passwordSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
