/*
 * Wraps the dialog_login_step view tree and exposes five children: a SaveButton named buttonView,
 * an ImageView checkBox, a TextView loginAgree, a BaseEditText phone and a LinearLayout
 * wechatLogin. Both inflate overloads end in bind, which resolves the ids in that order and
 * returns a binding only when each is found. Code using the binding can therefore read any field
 * without a null check.
 */
package cn.ralvovex.bodyknows.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralvovex.bodyknows.R;
import cn.ralvovex.bodyknows.widget.BaseEditText;
import cn.ralvovex.bodyknows.widget.SaveButton;

public final class DialogLoginStepBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SaveButton buttonView;

  @NonNull
  public final ImageView checkBox;

  @NonNull
  public final TextView loginAgree;

  @NonNull
  public final BaseEditText phone;

  @NonNull
  public final LinearLayout wechatLogin;

  /**
   * Private, so the only way to create an instance is through bind, which has already checked
   * every argument.
   */
  private DialogLoginStepBinding(@NonNull LinearLayout rootView,
      @NonNull SaveButton buttonView, @NonNull ImageView checkBox, @NonNull TextView loginAgree,
      @NonNull BaseEditText phone, @NonNull LinearLayout wechatLogin) {
    this.rootView = rootView;
    this.buttonView = buttonView;
    this.checkBox = checkBox;
    this.loginAgree = loginAgree;
    this.phone = phone;
    this.wechatLogin = wechatLogin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoginStepBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the root carries no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoginStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is withheld from the inflater so the call returns the layout root rather than
    // the parent. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_login_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoginStepBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.button_view;
      SaveButton buttonView = ViewBindings.findChildViewById(rootView, id);
      if (buttonView == null) {
        break missingId;
      }

      id = R.id.check_box;
      // checkBox is an ImageView, not a CheckBox widget; findChildViewById's result is cast to
      // ImageView on assignment.
      ImageView checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.login_agree;
      TextView loginAgree = ViewBindings.findChildViewById(rootView, id);
      if (loginAgree == null) {
        break missingId;
      }

      id = R.id.phone;
      BaseEditText phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.wechat_login;
      LinearLayout wechatLogin = ViewBindings.findChildViewById(rootView, id);
      if (wechatLogin == null) {
        break missingId;
      }

      // Casting rootView requires the layout's root element to be a LinearLayout.
      return new DialogLoginStepBinding((LinearLayout) rootView, buttonView, checkBox, loginAgree,
          phone, wechatLogin);
    }
    // Only a break reaches this line, so id names the first absent child, e.g. R.id.phone when the
    // first three were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
