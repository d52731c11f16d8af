/*
 * Gives typed access to the views of the widget_main_body layout. inflate builds the view tree
 * from that layout and passes its root to bind. bind looks up fifteen child views by ID and wraps
 * them, with the root, in one object whose fields are final. Either inflate or bind can be the
 * entry point; bind alone suits a view tree that already exists. Lookups run in a fixed order and
 * stop at the first ID not found, which is named in a NullPointerException, so a returned binding
 * has every field set.
 */
package cn.ralvovex.bodyknows.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralvovex.bodyknows.R;
import cn.ralvovex.bodyknows.widget.MainDateBarV2;

public final class WidgetMainBodyBinding implements ViewBinding {
  /**
   * Private, so callers read the root only through getRoot, whose FrameLayout return type narrows
   * the plain View promised by ViewBinding.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout body;

  @NonNull
  public final ImageView bodyBack;

  @NonNull
  public final ImageView bodyFront;

  @NonNull
  public final ImageView bodyMask;

  @NonNull
  public final LinearLayout bodyPoint;

  /**
   * Typed as the app's own date bar class. The lookup in bind returns it through generic type
   * inference, so a view with this ID but of another class fails with ClassCastException at that
   * assignment rather than yielding null.
   */
  @NonNull
  public final MainDateBarV2 dateBar;

  @NonNull
  public final ImageView iconEdit;

  @NonNull
  public final ImageView iconExcrete;

  @NonNull
  public final ImageView iconMood;

  @NonNull
  public final ImageView iconMore;

  @NonNull
  public final ImageView iconRemind;

  @NonNull
  public final ImageView iconSleep;

  @NonNull
  public final ImageView iconTurnBack;

  @NonNull
  public final LinearLayout rightMenu;

  @NonNull
  public final TextView textTip;

  /**
   * Private, so bind is the only way to build an instance, and bind calls it only after every
   * lookup has succeeded.
   */
  private WidgetMainBodyBinding(@NonNull FrameLayout rootView, @NonNull RelativeLayout body,
      @NonNull ImageView bodyBack, @NonNull ImageView bodyFront, @NonNull ImageView bodyMask,
      @NonNull LinearLayout bodyPoint, @NonNull MainDateBarV2 dateBar, @NonNull ImageView iconEdit,
      @NonNull ImageView iconExcrete, @NonNull ImageView iconMood, @NonNull ImageView iconMore,
      @NonNull ImageView iconRemind, @NonNull ImageView iconSleep, @NonNull ImageView iconTurnBack,
      @NonNull LinearLayout rightMenu, @NonNull TextView textTip) {
    this.rootView = rootView;
    this.body = body;
    this.bodyBack = bodyBack;
    this.bodyFront = bodyFront;
    this.bodyMask = bodyMask;
    this.bodyPoint = bodyPoint;
    this.dateBar = dateBar;
    this.iconEdit = iconEdit;
    this.iconExcrete = iconExcrete;
    this.iconMood = iconMood;
    this.iconMore = iconMore;
    this.iconRemind = iconRemind;
    this.iconSleep = iconSleep;
    this.iconTurnBack = iconTurnBack;
    this.rightMenu = rightMenu;
    this.textTip = textTip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetMainBodyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetMainBodyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater create layout parameters suited to
    // that parent without adding the view yet. Attaching is done by hand below, so bind always
    // receives this layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.widget_main_body, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetMainBodyBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so after a break it still names the view that was not found.
    int id;
    // Any failed lookup breaks out of this labeled block to the error path after it. Reaching the
    // end of the block normally cannot happen, because the block ends in a return.
    missingId: {
      id = R.id.body;
      RelativeLayout body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.body_back;
      ImageView bodyBack = ViewBindings.findChildViewById(rootView, id);
      if (bodyBack == null) {
        break missingId;
      }

      id = R.id.body_front;
      ImageView bodyFront = ViewBindings.findChildViewById(rootView, id);
      if (bodyFront == null) {
        break missingId;
      }

      id = R.id.body_mask;
      ImageView bodyMask = ViewBindings.findChildViewById(rootView, id);
      if (bodyMask == null) {
        break missingId;
      }

      id = R.id.body_point;
      LinearLayout bodyPoint = ViewBindings.findChildViewById(rootView, id);
      if (bodyPoint == null) {
        break missingId;
      }

      id = R.id.date_bar;
      MainDateBarV2 dateBar = ViewBindings.findChildViewById(rootView, id);
      if (dateBar == null) {
        break missingId;
      }

      id = R.id.icon_edit;
      ImageView iconEdit = ViewBindings.findChildViewById(rootView, id);
      if (iconEdit == null) {
        break missingId;
      }

      id = R.id.icon_excrete;
      ImageView iconExcrete = ViewBindings.findChildViewById(rootView, id);
      if (iconExcrete == null) {
        break missingId;
      }

      id = R.id.icon_mood;
      ImageView iconMood = ViewBindings.findChildViewById(rootView, id);
      if (iconMood == null) {
        break missingId;
      }

      id = R.id.icon_more;
      ImageView iconMore = ViewBindings.findChildViewById(rootView, id);
      if (iconMore == null) {
        break missingId;
      }

      id = R.id.icon_remind;
      ImageView iconRemind = ViewBindings.findChildViewById(rootView, id);
      if (iconRemind == null) {
        break missingId;
      }

      id = R.id.icon_sleep;
      ImageView iconSleep = ViewBindings.findChildViewById(rootView, id);
      if (iconSleep == null) {
        break missingId;
      }

      id = R.id.icon_turn_back;
      ImageView iconTurnBack = ViewBindings.findChildViewById(rootView, id);
      if (iconTurnBack == null) {
        break missingId;
      }

      id = R.id.right_menu;
      LinearLayout rightMenu = ViewBindings.findChildViewById(rootView, id);
      if (rightMenu == null) {
        break missingId;
      }

      id = R.id.text_tip;
      TextView textTip = ViewBindings.findChildViewById(rootView, id);
      if (textTip == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a FrameLayout fails here with
      // ClassCastException, and only after all fifteen child lookups have passed.
      return new WidgetMainBodyBinding((FrameLayout) rootView, body, bodyBack, bodyFront, bodyMask,
          bodyPoint, dateBar, iconEdit, iconExcrete, iconMood, iconMore, iconRemind, iconSleep,
          iconTurnBack, rightMenu, textTip);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message; for
    // example, an absent body mask view gives a name ending in id/body_mask.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
