/*
 * Binds the six id-bearing children of the item_record_add layout, whose root is a FrameLayout,
 * into a holder with one final field each. Both inflate overloads inflate the layout and pass the
 * new root to bind. bind checks the ids in field order and then either returns the filled holder
 * or throws a NullPointerException naming the first id it could not find.
 */
package cn.ralvovex.bodyknows.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralvovex.bodyknows.R;

public final class ItemRecordAddBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView itemAdd;

  @NonNull
  public final ImageView itemCheckbox;

  @NonNull
  public final TextView itemCheckboxTitle;

  @NonNull
  public final TextView itemNum;

  @NonNull
  public final LinearLayout itemNumBox;

  @NonNull
  public final TextView itemTitle;

  /**
   * Private, so the only way to get an instance is through bind, after every lookup has succeeded.
   */
  private ItemRecordAddBinding(@NonNull FrameLayout rootView, @NonNull ImageView itemAdd,
      @NonNull ImageView itemCheckbox, @NonNull TextView itemCheckboxTitle,
      @NonNull TextView itemNum, @NonNull LinearLayout itemNumBox, @NonNull TextView itemTitle) {
    this.rootView = rootView;
    this.itemAdd = itemAdd;
    this.itemCheckbox = itemCheckbox;
    this.itemCheckboxTitle = itemCheckboxTitle;
    this.itemNum = itemNum;
    this.itemNumBox = itemNumBox;
    this.itemTitle = itemTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecordAddBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes get no LayoutParams until the
    // caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecordAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. When attachToParent is true, the root is added
    // with addView, which needs a non-null parent, and bind always receives the layout root rather
    // than the parent.
    View root = inflater.inflate(R.layout.item_record_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecordAddBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the exception after the block names exactly the view that came
    // back null.
    int id;
    // A break jumps past the return to the throw; falling off the end of the block is impossible
    // because the block ends in a return.
    missingId: {
      id = R.id.item_add;
      ImageView itemAdd = ViewBindings.findChildViewById(rootView, id);
      if (itemAdd == null) {
        break missingId;
      }

      id = R.id.item_checkbox;
      ImageView itemCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (itemCheckbox == null) {
        break missingId;
      }

      id = R.id.item_checkbox_title;
      TextView itemCheckboxTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemCheckboxTitle == null) {
        break missingId;
      }

      id = R.id.item_num;
      TextView itemNum = ViewBindings.findChildViewById(rootView, id);
      if (itemNum == null) {
        break missingId;
      }

      id = R.id.item_num_box;
      LinearLayout itemNumBox = ViewBindings.findChildViewById(rootView, id);
      if (itemNumBox == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; a root that is not a FrameLayout fails at
      // this cast.
      return new ItemRecordAddBinding((FrameLayout) rootView, itemAdd, itemCheckbox,
          itemCheckboxTitle, itemNum, itemNumBox, itemTitle);
    }
    // Resolves the failing id to its resource name for the message, so a missing item_num_box
    // reports id/item_num_box.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
