/*
 * Holds the forget-password layout's views: a RelativeLayout root, a SaveButton, four BaseEditText
 * inputs for phone, code, password and repeated password, and a send_code TextView. Both inflate
 * overloads produce a tree and pass it to bind, the only way to build an instance. bind tries six
 * ids in a fixed order, reassigning id before each, and on the first miss leaves the block to
 * throw with that id's resource name.
 */
package cn.ralvovex.bodyknows.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralvovex.bodyknows.R;
import cn.ralvovex.bodyknows.widget.BaseEditText;
import cn.ralvovex.bodyknows.widget.SaveButton;

public final class ActivityForgetPasswordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SaveButton buttonView;

  @NonNull
  public final BaseEditText code;

  @NonNull
  public final BaseEditText password;

  @NonNull
  public final BaseEditText phone;

  @NonNull
  public final BaseEditText repeatPassword;

  /**
   * Typed as TextView, so any TextView or subclass carrying send_code satisfies the lookup.
   */
  @NonNull
  public final TextView sendCode;

  /**
   * Called only from bind once all six views are found; the parameters follow the lookup order.
   */
  private ActivityForgetPasswordBinding(@NonNull RelativeLayout rootView,
      @NonNull SaveButton buttonView, @NonNull BaseEditText code, @NonNull BaseEditText password,
      @NonNull BaseEditText phone, @NonNull BaseEditText repeatPassword,
      @NonNull TextView sendCode) {
    this.rootView = rootView;
    this.buttonView = buttonView;
    this.code = code;
    this.password = password;
    this.phone = phone;
    this.repeatPassword = repeatPassword;
    this.sendCode = sendCode;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and adds the view by hand, so the method can still return the
    // inflated root and call bind on it.
    View root = inflater.inflate(R.layout.activity_forget_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgetPasswordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With code and phone both missing, id is R.id.code when the block is left, so the message
      // names code.
      id = R.id.button_view;
      SaveButton buttonView = ViewBindings.findChildViewById(rootView, id);
      if (buttonView == null) {
        break missingId;
      }

      id = R.id.code;
      BaseEditText code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      id = R.id.password;
      BaseEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.phone;
      BaseEditText phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.repeat_password;
      BaseEditText repeatPassword = ViewBindings.findChildViewById(rootView, id);
      if (repeatPassword == null) {
        break missingId;
      }

      id = R.id.send_code;
      TextView sendCode = ViewBindings.findChildViewById(rootView, id);
      if (sendCode == null) {
        break missingId;
      }

      // The root cast happens last, so a wrongly typed root shows up as ClassCastException only
      // when every child is present.
      return new ActivityForgetPasswordBinding((RelativeLayout) rootView, buttonView, code,
          password, phone, repeatPassword, sendCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
