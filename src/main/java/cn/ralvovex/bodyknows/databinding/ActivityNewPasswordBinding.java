/*
 * Holds the views of the activity_new_password layout: a RelativeLayout root, a SaveButton and two
 * BaseEditText fields, password and repeatPassword. inflate creates the layout and passes its root
 * to bind; bind finds the three children in that order and throws NullPointerException naming the
 * first one it cannot find.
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

/**
 * Binding for the new password layout: save button and the password and repeat fields.
 */
public final class ActivityNewPasswordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SaveButton buttonView;

  @NonNull
  public final BaseEditText password;

  @NonNull
  public final BaseEditText repeatPassword;

  private ActivityNewPasswordBinding(@NonNull RelativeLayout rootView,
      @NonNull SaveButton buttonView, @NonNull BaseEditText password,
      @NonNull BaseEditText repeatPassword) {
    this.rootView = rootView;
    this.buttonView = buttonView;
    this.password = password;
    this.repeatPassword = repeatPassword;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only gives layout params; the root is added afterwards when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_new_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewPasswordBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still set to that view's id and skips the lookups
    // after it, so only the first absent view is reported.
    missingId: {
      id = R.id.button_view;
      SaveButton buttonView = ViewBindings.findChildViewById(rootView, id);
      if (buttonView == null) {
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

      // The cast requires the layout root to be a RelativeLayout; any other root throws
      // ClassCastException.
      return new ActivityNewPasswordBinding((RelativeLayout) rootView, buttonView, password,
          repeatPassword);
    }
    // getResourceName gives the full package:type/name form of the id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
