/*
 * Binds the fourteen id-bearing views of the item_pain_sum layout, whose root is a FrameLayout,
 * into one immutable holder, so callers reach them as fields instead of repeating lookups. Both
 * inflate overloads inflate the layout and hand the new root to bind. bind looks up each child by
 * id in a fixed order and builds the holder only when every one is found. The first id that cannot
 * be found stops the lookups and is reported by name in a NullPointerException, so a layout edit
 * that drops or renames one of these ids fails at bind time rather than later.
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

public final class ItemPainSumBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout body;

  @NonNull
  public final ImageView bodyFront;

  @NonNull
  public final ImageView bodyPoint;

  @NonNull
  public final RelativeLayout bodyPosition;

  @NonNull
  public final RelativeLayout item;

  @NonNull
  public final LinearLayout itemLine;

  @NonNull
  public final TextView itemNum;

  @NonNull
  public final TextView itemNumDesc;

  @NonNull
  public final TextView itemNumUnit;

  @NonNull
  public final TextView itemPainNum;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final TextView itemTypeDesc;

  @NonNull
  public final RelativeLayout pain;

  @NonNull
  public final LinearLayout painText;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null before calling this.
   */
  private ItemPainSumBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout body,
      @NonNull ImageView bodyFront, @NonNull ImageView bodyPoint,
      @NonNull RelativeLayout bodyPosition, @NonNull RelativeLayout item,
      @NonNull LinearLayout itemLine, @NonNull TextView itemNum, @NonNull TextView itemNumDesc,
      @NonNull TextView itemNumUnit, @NonNull TextView itemPainNum, @NonNull TextView itemTitle,
      @NonNull TextView itemTypeDesc, @NonNull RelativeLayout pain, @NonNull LinearLayout painText) {
    this.rootView = rootView;
    this.body = body;
    this.bodyFront = bodyFront;
    this.bodyPoint = bodyPoint;
    this.bodyPosition = bodyPosition;
    this.item = item;
    this.itemLine = itemLine;
    this.itemNum = itemNum;
    this.itemNumDesc = itemNumDesc;
    this.itemNumUnit = itemNumUnit;
    this.itemPainNum = itemPainNum;
    this.itemTitle = itemTitle;
    this.itemTypeDesc = itemTypeDesc;
    this.pain = pain;
    this.painText = painText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPainSumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPainSumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: the parent only supplies LayoutParams, and any attaching
    // happens through the explicit addView below. This way inflate returns the layout root rather
    // than the parent, and bind always receives that root.
    View root = inflater.inflate(R.layout.item_pain_sum, parent, false);
    if (attachToParent) {
      // attachToParent set to true requires a non-null parent, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPainSumBinding bind(@NonNull View rootView) {
    // Set before each lookup, so when a lookup returns null this still holds the id of the view
    // that was missing.
    int id;
    // Any break out of this labeled block skips the return and falls through to the throw below;
    // reaching the return means all fourteen lookups succeeded.
    missingId: {
      id = R.id.body;
      LinearLayout body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.body_front;
      ImageView bodyFront = ViewBindings.findChildViewById(rootView, id);
      if (bodyFront == null) {
        break missingId;
      }

      id = R.id.body_point;
      ImageView bodyPoint = ViewBindings.findChildViewById(rootView, id);
      if (bodyPoint == null) {
        break missingId;
      }

      id = R.id.body_position;
      RelativeLayout bodyPosition = ViewBindings.findChildViewById(rootView, id);
      if (bodyPosition == null) {
        break missingId;
      }

      id = R.id.item;
      RelativeLayout item = ViewBindings.findChildViewById(rootView, id);
      if (item == null) {
        break missingId;
      }

      id = R.id.item_line;
      LinearLayout itemLine = ViewBindings.findChildViewById(rootView, id);
      if (itemLine == null) {
        break missingId;
      }

      id = R.id.item_num;
      TextView itemNum = ViewBindings.findChildViewById(rootView, id);
      if (itemNum == null) {
        break missingId;
      }

      id = R.id.item_num_desc;
      TextView itemNumDesc = ViewBindings.findChildViewById(rootView, id);
      if (itemNumDesc == null) {
        break missingId;
      }

      id = R.id.item_num_unit;
      TextView itemNumUnit = ViewBindings.findChildViewById(rootView, id);
      if (itemNumUnit == null) {
        break missingId;
      }

      id = R.id.item_pain_num;
      TextView itemPainNum = ViewBindings.findChildViewById(rootView, id);
      if (itemPainNum == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      id = R.id.item_type_desc;
      TextView itemTypeDesc = ViewBindings.findChildViewById(rootView, id);
      if (itemTypeDesc == null) {
        break missingId;
      }

      id = R.id.pain;
      RelativeLayout pain = ViewBindings.findChildViewById(rootView, id);
      if (pain == null) {
        break missingId;
      }

      id = R.id.pain_text;
      LinearLayout painText = ViewBindings.findChildViewById(rootView, id);
      if (painText == null) {
        break missingId;
      }

      // The cast assumes the bound view is this layout's FrameLayout root; binding any other view
      // type throws ClassCastException here.
      return new ItemPainSumBinding((FrameLayout) rootView, body, bodyFront, bodyPoint,
          bodyPosition, item, itemLine, itemNum, itemNumDesc, itemNumUnit, itemPainNum, itemTitle,
          itemTypeDesc, pain, painText);
    }
    // getResourceName turns the numeric id into its readable package:type/name form, so a missing
    // body_point view gives a message ending in id/body_point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
