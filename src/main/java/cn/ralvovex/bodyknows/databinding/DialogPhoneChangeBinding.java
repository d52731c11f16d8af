/*
 * Wraps the dialog_phone_change layout, exposing its SaveButton, title TextView and BaseEditText
 * as final fields on a LinearLayout root. inflate builds the view tree and hands it to bind; bind
 * looks up the three children in a fixed order and fails fast with a NullPointerException naming
 * the first id it cannot find, so a broken layout surfaces at creation rather than at first field
 * use.
 */
package cn.ralvovex.bodyknows.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralvovex.bodyknows.R;
import cn.ralvovex.bodyknows.widget.BaseEditText;
import cn.ralvovex.bodyknows.widget.SaveButton;

public final class DialogPhoneChangeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SaveButton buttonView;

  @NonNull
  public final TextView changePhoneTitle;

  @NonNull
  public final BaseEditText phone;

  /**
   * Only bind calls this, after all three views were found.
   */
  private DialogPhoneChangeBinding(@NonNull LinearLayout rootView, @NonNull SaveButton buttonView,
      @NonNull TextView changePhoneTitle, @NonNull BaseEditText phone) {
    this.rootView = rootView;
    this.buttonView = buttonView;
    this.changePhoneTitle = changePhoneTitle;
    this.phone = phone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPhoneChangeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from, so the root's own
    // layout_ attributes are not applied until some container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPhoneChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_phone_change, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPhoneChangeBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id so the error below can name it.
    int id;
    missingId: {
      // Lookup order decides the error: a layout missing both button_view and phone reports
      // button_view, since the first null breaks out at once.
      id = R.id.button_view;
      SaveButton buttonView = ViewBindings.findChildViewById(rootView, id);
      if (buttonView == null) {
        break missingId;
      }

      id = R.id.change_phone_title;
      TextView changePhoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (changePhoneTitle == null) {
        break missingId;
      }

      id = R.id.phone;
      BaseEditText phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      return new DialogPhoneChangeBinding((LinearLayout) rootView, buttonView, changePhoneTitle,
          phone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
