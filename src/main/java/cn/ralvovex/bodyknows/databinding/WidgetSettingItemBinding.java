/*
 * Wraps the widget_setting_item layout, a LinearLayout root with three TextViews: label, notify
 * and value. The root itself is exposed twice, through getRoot() and as clickView, so a listener
 * set on clickView covers the whole item. bind resolves the TextViews in the order label, notify,
 * value and stops at the first one absent, throwing with its name. inflate routes through the same
 * bind.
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

public final class WidgetSettingItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; bind assigns it from the root rather than from a child lookup.
   */
  @NonNull
  public final LinearLayout clickView;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView notify;

  @NonNull
  public final TextView value;

  private WidgetSettingItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout clickView, @NonNull TextView label, @NonNull TextView notify,
      @NonNull TextView value) {
    this.rootView = rootView;
    this.clickView = clickView;
    this.label = label;
    this.notify = notify;
    this.value = value;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetSettingItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetSettingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the item root, not the parent, as the view that bind
    // checks and casts.
    View root = inflater.inflate(R.layout.widget_setting_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetSettingItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    LinearLayout clickView = (LinearLayout) rootView;

    // clickView needs no check because the root is a non-null parameter, so only the three child
    // ids can be missing.
    int id;
    missingId: {
      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.notify;
      TextView notify = ViewBindings.findChildViewById(rootView, id);
      if (notify == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      return new WidgetSettingItemBinding((LinearLayout) rootView, clickView, label, notify, value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
