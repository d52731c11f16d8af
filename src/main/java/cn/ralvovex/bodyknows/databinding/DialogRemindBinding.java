/*
 * Binds the dialog_remind layout, a LinearLayout root with six required children: an inner
 * LinearLayout, two TextViews, an ImageView, a SaveButton and a RecyclerView. Construction runs
 * through bind, which finds each child in declaration order and stops at the first absent one; the
 * inflate overloads only produce the tree that bind inspects. The binding holds the views and
 * nothing else, so list setup and click handling stay with its user.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralvovex.bodyknows.R;
import cn.ralvovex.bodyknows.widget.SaveButton;

public final class DialogRemindBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Named after its type because the view's id is LinearLayout; it refers to that inner child, not
   * to the root, which stays in rootView.
   */
  @NonNull
  public final LinearLayout LinearLayout;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView itemCancel;

  @NonNull
  public final ImageView itemHead;

  @NonNull
  public final SaveButton itemSave;

  /**
   * Only located here; no adapter or layout manager is set on it by this class.
   */
  @NonNull
  public final RecyclerView recordAddList;

  private DialogRemindBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout LinearLayout, @NonNull TextView date, @NonNull TextView itemCancel,
      @NonNull ImageView itemHead, @NonNull SaveButton itemSave,
      @NonNull RecyclerView recordAddList) {
    this.rootView = rootView;
    this.LinearLayout = LinearLayout;
    this.date = date;
    this.itemCancel = itemCancel;
    this.itemHead = itemHead;
    this.itemSave = itemSave;
    this.recordAddList = recordAddList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRemindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRemindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_remind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRemindBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id so the error below can name it.
    int id;
    missingId: {
      id = R.id.LinearLayout;
      LinearLayout LinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayout == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.item_cancel;
      TextView itemCancel = ViewBindings.findChildViewById(rootView, id);
      if (itemCancel == null) {
        break missingId;
      }

      id = R.id.item_head;
      ImageView itemHead = ViewBindings.findChildViewById(rootView, id);
      if (itemHead == null) {
        break missingId;
      }

      id = R.id.item_save;
      SaveButton itemSave = ViewBindings.findChildViewById(rootView, id);
      if (itemSave == null) {
        break missingId;
      }

      id = R.id.record_add_list;
      RecyclerView recordAddList = ViewBindings.findChildViewById(rootView, id);
      if (recordAddList == null) {
        break missingId;
      }

      // Although a local variable named LinearLayout is in scope, a cast position can only hold a
      // type, so this still casts to the class.
      return new DialogRemindBinding((LinearLayout) rootView, LinearLayout, date, itemCancel,
          itemHead, itemSave, recordAddList);
    }
    // Reached only via break, so id holds the first missing child, e.g. item_save when the first
    // four lookups succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
