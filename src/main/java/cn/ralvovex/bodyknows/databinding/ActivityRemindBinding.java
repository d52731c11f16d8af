/*
 * Holds the views of the activity_remind layout: a RelativeLayout root, a Switch, a FormSelect for
 * the time and a TextView for the tip. inflate creates the layout and hands its root to bind; bind
 * looks up the three children in order and, when one is absent, throws NullPointerException with
 * that view's resource name.
 */
package cn.ralvovex.bodyknows.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralvovex.bodyknows.R;
import cn.ralvovex.bodyknows.widget.FormSelect;

/**
 * Binding for the remind layout: the reminder switch, the time choice and the permission tip.
 */
public final class ActivityRemindBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Switch remindSwitch;

  @NonNull
  public final FormSelect remindTime;

  @NonNull
  public final TextView textTip;

  private ActivityRemindBinding(@NonNull RelativeLayout rootView, @NonNull Switch remindSwitch,
      @NonNull FormSelect remindTime, @NonNull TextView textTip) {
    this.rootView = rootView;
    this.remindSwitch = remindSwitch;
    this.remindTime = remindTime;
    this.textTip = textTip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRemindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRemindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only gives layout params; attachToParent true then adds the root
    // and requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_remind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRemindBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block by break jumps to the throw with id still holding the view that failed; a
    // normal pass returns from inside it.
    missingId: {
      id = R.id.remind_switch;
      Switch remindSwitch = ViewBindings.findChildViewById(rootView, id);
      if (remindSwitch == null) {
        break missingId;
      }

      id = R.id.remind_time;
      FormSelect remindTime = ViewBindings.findChildViewById(rootView, id);
      if (remindTime == null) {
        break missingId;
      }

      id = R.id.text_tip;
      // The TextView type is all that is required here, so a subclass of TextView with this id
      // also satisfies the lookup.
      TextView textTip = ViewBindings.findChildViewById(rootView, id);
      if (textTip == null) {
        break missingId;
      }

      return new ActivityRemindBinding((RelativeLayout) rootView, remindSwitch, remindTime,
          textTip);
    }
    // The id reaching here is always that of the first absent view, since later lookups never run
    // after a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
