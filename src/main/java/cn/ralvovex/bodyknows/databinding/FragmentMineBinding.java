/*
 * Binds the fragment_mine layout: a ConstraintLayout root, also exposed as fragmentMine, plus
 * seven required child views, among them the version text, avatar, a setting item, user texts and
 * a scroll container. bind looks each id up below the root in a fixed order and stops at the first
 * one it cannot find. The inflate overloads create the view unattached and pass it through bind.
 */
package cn.ralvovex.bodyknows.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralvovex.bodyknows.R;
import cn.ralvovex.bodyknows.widget.SettingItem;

public final class FragmentMineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView appVersion;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final ConstraintLayout fragmentMine;

  @NonNull
  public final SettingItem message;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final TextView userDesc;

  @NonNull
  public final LinearLayout userInfo;

  @NonNull
  public final ScrollView viewBox;

  private FragmentMineBinding(@NonNull ConstraintLayout rootView, @NonNull TextView appVersion,
      @NonNull ImageView avatar, @NonNull ConstraintLayout fragmentMine,
      @NonNull SettingItem message, @NonNull TextView nickname, @NonNull TextView userDesc,
      @NonNull LinearLayout userInfo, @NonNull ScrollView viewBox) {
    this.rootView = rootView;
    this.appVersion = appVersion;
    this.avatar = avatar;
    this.fragmentMine = fragmentMine;
    this.message = message;
    this.nickname = nickname;
    this.userDesc = userDesc;
    this.userInfo = userInfo;
    this.viewBox = viewBox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout root; the explicit
    // addView then attaches it, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // id always holds the id looked up last, so the error message names the view that failed.
    int id;
    missingId: {
      id = R.id.app_version;
      TextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      // Example: if app_version is found but avatar is not, id is still R.id.avatar when the block
      // breaks, and the message reads "Missing required view with ID: " followed by that id's
      // resource name.
      if (avatar == null) {
        break missingId;
      }

      // Not looked up: the root itself is cast, so rootView and fragmentMine are the same object
      // and this step can never take the missing-id path.
      ConstraintLayout fragmentMine = (ConstraintLayout) rootView;

      id = R.id.message;
      SettingItem message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.user_desc;
      TextView userDesc = ViewBindings.findChildViewById(rootView, id);
      if (userDesc == null) {
        break missingId;
      }

      id = R.id.user_info;
      LinearLayout userInfo = ViewBindings.findChildViewById(rootView, id);
      if (userInfo == null) {
        break missingId;
      }

      id = R.id.view_box;
      ScrollView viewBox = ViewBindings.findChildViewById(rootView, id);
      if (viewBox == null) {
        break missingId;
      }

      return new FragmentMineBinding((ConstraintLayout) rootView, appVersion, avatar,
          fragmentMine, message, nickname, userDesc, userInfo, viewBox);
    }
    // getResourceName gives the id's fully qualified resource name in package:type/entry form,
    // which is clearer in the message than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
