/*
 * Wraps the dialog_head view tree and exposes six children as typed fields: two image views
 * (bigHead and iconEdit), two text views (cancel and textTip), and two LinearLayout containers
 * (bodyPoint and a field named LinearLayout). inflate creates the tree and passes it to bind,
 * which resolves the six ids in order. The binding is constructed only when all six are present; a
 * missing child ends the lookup at once with an exception naming it.
 */
package cn.ralvovex.bodyknows.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralvovex.bodyknows.R;

public final class DialogHeadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field has the same name as its type and is bound to the view with id R.id.LinearLayout.
   */
  @NonNull
  public final LinearLayout LinearLayout;

  @NonNull
  public final ImageView bigHead;

  @NonNull
  public final LinearLayout bodyPoint;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final ImageView iconEdit;

  @NonNull
  public final TextView textTip;

  private DialogHeadBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout LinearLayout,
      @NonNull ImageView bigHead, @NonNull LinearLayout bodyPoint, @NonNull TextView cancel,
      @NonNull ImageView iconEdit, @NonNull TextView textTip) {
    this.rootView = rootView;
    this.LinearLayout = LinearLayout;
    this.bigHead = bigHead;
    this.bodyPoint = bodyPoint;
    this.cancel = cancel;
    this.iconEdit = iconEdit;
    this.textTip = textTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the inflated root, not the parent, because the inflater was told not to
    // attach.
    return bind(root);
  }

  @NonNull
  public static DialogHeadBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      // Lookups run in declaration order; if several children are absent, only the first, starting
      // with R.id.LinearLayout, is reported.
      id = R.id.LinearLayout;
      LinearLayout LinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayout == null) {
        break missingId;
      }

      id = R.id.big_head;
      ImageView bigHead = ViewBindings.findChildViewById(rootView, id);
      if (bigHead == null) {
        break missingId;
      }

      id = R.id.body_point;
      LinearLayout bodyPoint = ViewBindings.findChildViewById(rootView, id);
      if (bodyPoint == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.icon_edit;
      ImageView iconEdit = ViewBindings.findChildViewById(rootView, id);
      if (iconEdit == null) {
        break missingId;
      }

      id = R.id.text_tip;
      TextView textTip = ViewBindings.findChildViewById(rootView, id);
      if (textTip == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout, so the layout's root must be one; a different root type
      // raises ClassCastException.
      return new DialogHeadBinding((LinearLayout) rootView, LinearLayout, bigHead, bodyPoint,
          cancel, iconEdit, textTip);
    }
    // id is still the value from the failed lookup, e.g. R.id.icon_edit when the first four
    // children were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
