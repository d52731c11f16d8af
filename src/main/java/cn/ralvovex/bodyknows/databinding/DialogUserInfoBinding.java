/*
 * Binds the dialog_user_info layout, giving typed fields for two ImageViews, two FormSelect
 * widgets, a BaseEditText and a SaveButton on a LinearLayout root. The inflate overloads produce
 * the view tree and pass it to bind, which resolves the six children in a fixed order and hands
 * them to the private constructor. A layout lacking any of them fails inside bind with a
 * NullPointerException that names the first missing id.
 */
package cn.ralvovex.bodyknows.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralvovex.bodyknows.R;
import cn.ralvovex.bodyknows.widget.BaseEditText;
import cn.ralvovex.bodyknows.widget.FormSelect;
import cn.ralvovex.bodyknows.widget.SaveButton;

public final class DialogUserInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final FormSelect birthday;

  @NonNull
  public final ImageView camera;

  @NonNull
  public final FormSelect gender;

  @NonNull
  public final BaseEditText name;

  @NonNull
  public final SaveButton save;

  /**
   * Only bind calls this, and it does so after all six lookups returned views.
   */
  private DialogUserInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatar,
      @NonNull FormSelect birthday, @NonNull ImageView camera, @NonNull FormSelect gender,
      @NonNull BaseEditText name, @NonNull SaveButton save) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.birthday = birthday;
    this.camera = camera;
    this.gender = gender;
    this.name = name;
    this.save = save;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false: the root is returned unattached, and its XML layout
    // params are ignored because no parent exists to generate them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUserInfoBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id so the error below can name it.
    int id;
    missingId: {
      // Checks run top to bottom: a layout missing camera and save reports camera, because avatar
      // and birthday pass and camera is the first null.
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.birthday;
      FormSelect birthday = ViewBindings.findChildViewById(rootView, id);
      if (birthday == null) {
        break missingId;
      }

      id = R.id.camera;
      ImageView camera = ViewBindings.findChildViewById(rootView, id);
      if (camera == null) {
        break missingId;
      }

      id = R.id.gender;
      FormSelect gender = ViewBindings.findChildViewById(rootView, id);
      if (gender == null) {
        break missingId;
      }

      id = R.id.name;
      BaseEditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.save;
      SaveButton save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout for this cast to succeed.
      return new DialogUserInfoBinding((LinearLayout) rootView, avatar, birthday, camera, gender,
          name, save);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
