/*
 * Binds the dialog_user_info_step layout, a LinearLayout root holding two FormSelect widgets, a
 * BaseEditText and a SaveButton; it has DialogUserInfoBinding's fields minus avatar and camera.
 * inflate creates the tree and bind resolves the four children in order, constructing the holder
 * only once all exist and otherwise throwing with the first missing id's name.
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
import cn.ralvovex.bodyknows.widget.FormSelect;
import cn.ralvovex.bodyknows.widget.SaveButton;

public final class DialogUserInfoStepBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FormSelect birthday;

  @NonNull
  public final FormSelect gender;

  @NonNull
  public final BaseEditText name;

  @NonNull
  public final SaveButton save;

  /**
   * Private, so no caller can build a holder from null or unrelated views; bind is the only entry.
   */
  private DialogUserInfoStepBinding(@NonNull LinearLayout rootView, @NonNull FormSelect birthday,
      @NonNull FormSelect gender, @NonNull BaseEditText name, @NonNull SaveButton save) {
    this.rootView = rootView;
    this.birthday = birthday;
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
  public static DialogUserInfoStepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUserInfoStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout's LinearLayout root, which bind
    // casts; attaching, when asked, happens afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_user_info_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUserInfoStepBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id so the error below can name it.
    int id;
    missingId: {
      // First check; if birthday is absent the message names birthday even when later ids are
      // missing too.
      id = R.id.birthday;
      FormSelect birthday = ViewBindings.findChildViewById(rootView, id);
      if (birthday == null) {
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

      return new DialogUserInfoStepBinding((LinearLayout) rootView, birthday, gender, name, save);
    }
    // id holds the id of the lookup that broke out; getResourceName throws
    // Resources.NotFoundException instead if that id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
