/*
 * Inflates or wraps the account-more layout and holds typed references to its RelativeLayout root
 * and its phone_number SettingItem. Both inflate overloads end in bind, which looks the child up
 * once and either builds the holder or throws, so every instance has non-null views.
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
import cn.ralvovex.bodyknows.widget.SettingItem;

public final class ActivityAccountMoreBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SettingItem phoneNumber;

  /**
   * Private so that only bind creates instances, after its null check.
   */
  private ActivityAccountMoreBinding(@NonNull RelativeLayout rootView,
      @NonNull SettingItem phoneNumber) {
    this.rootView = rootView;
    this.phoneNumber = phoneNumber;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attaching, so root is the inflated view rather than
    // the parent; attaching happens below.
    View root = inflater.inflate(R.layout.activity_account_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountMoreBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.phone_number;
      SettingItem phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      return new ActivityAccountMoreBinding((RelativeLayout) rootView, phoneNumber);
    }
    // Reached only by break, with id still holding the failed lookup, so the message ends in a
    // name such as cn.ralvovex.bodyknows:id/phone_number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
