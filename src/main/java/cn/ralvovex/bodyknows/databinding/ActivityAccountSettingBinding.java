/*
 * Inflates or wraps the account-setting layout and keeps typed references to its RelativeLayout
 * root, a log_out TextView and three SettingItem rows. Inflation and binding are separate steps:
 * inflate builds the view tree and hands it to bind, which resolves each child id in turn and
 * builds the holder only when all four exist.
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
import cn.ralvovex.bodyknows.widget.SettingItem;

public final class ActivityAccountSettingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView logOut;

  @NonNull
  public final SettingItem more;

  @NonNull
  public final SettingItem phoneNumber;

  @NonNull
  public final SettingItem wechat;

  /**
   * All four views arrive already checked by bind, which is why the fields can be final and marked
   * non-null.
   */
  private ActivityAccountSettingBinding(@NonNull RelativeLayout rootView, @NonNull TextView logOut,
      @NonNull SettingItem more, @NonNull SettingItem phoneNumber, @NonNull SettingItem wechat) {
    this.rootView = rootView;
    this.logOut = logOut;
    this.more = more;
    this.phoneNumber = phoneNumber;
    this.wechat = wechat;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; when attachToParent is true, a null parent
    // makes the addView call below throw.
    View root = inflater.inflate(R.layout.activity_account_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountSettingBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order log_out, more, phone_number, wechat, and id is reassigned before
    // each one, so a break leaves the first absent id: a layout lacking both more and wechat
    // reports more.
    missingId: {
      id = R.id.log_out;
      TextView logOut = ViewBindings.findChildViewById(rootView, id);
      if (logOut == null) {
        break missingId;
      }

      id = R.id.more;
      SettingItem more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.phone_number;
      SettingItem phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      id = R.id.wechat;
      SettingItem wechat = ViewBindings.findChildViewById(rootView, id);
      if (wechat == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException here after all lookups pass.
      return new ActivityAccountSettingBinding((RelativeLayout) rootView, logOut, more,
          phoneNumber, wechat);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
