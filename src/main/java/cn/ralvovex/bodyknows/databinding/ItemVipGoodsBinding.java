/*
 * Binds the item_vip_goods layout, whose LinearLayout root doubles as the item field, together
 * with three TextView children. inflate inflates the layout and passes the root to bind. bind
 * takes item straight from the root and looks up the price, price prefix and text views by id,
 * throwing a NullPointerException that names the first id not found.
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

public final class ItemVipGoodsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, so item and getRoot() refer to one view.
   */
  @NonNull
  public final LinearLayout item;

  @NonNull
  public final TextView itemPrice;

  @NonNull
  public final TextView itemPricePre;

  @NonNull
  public final TextView itemText;

  /**
   * Private; bind passes rootView twice, once as the root and once as item.
   */
  private ItemVipGoodsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout item,
      @NonNull TextView itemPrice, @NonNull TextView itemPricePre, @NonNull TextView itemText) {
    this.rootView = rootView;
    this.item = item;
    this.itemPrice = itemPrice;
    this.itemPricePre = itemPricePre;
    this.itemText = itemText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVipGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVipGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns this layout's root; an attach asked for by
    // attachToParent goes through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_vip_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVipGoodsBinding bind(@NonNull View rootView) {
    // Set before each child lookup; item needs no lookup, so no id is ever recorded for it.
    int id;
    missingId: {
      // The root view itself is the "item" layout.
      LinearLayout item = (LinearLayout) rootView;

      // findChildViewById searches beneath the root, not the root itself, which is why item came
      // from a cast instead of a lookup; a non-LinearLayout root throws ClassCastException before
      // any lookup runs.
      id = R.id.item_price;
      TextView itemPrice = ViewBindings.findChildViewById(rootView, id);
      if (itemPrice == null) {
        break missingId;
      }

      id = R.id.item_price_pre;
      TextView itemPricePre = ViewBindings.findChildViewById(rootView, id);
      if (itemPricePre == null) {
        break missingId;
      }

      id = R.id.item_text;
      TextView itemText = ViewBindings.findChildViewById(rootView, id);
      if (itemText == null) {
        break missingId;
      }

      // All three children were found; rootView and item are passed as the same LinearLayout.
      return new ItemVipGoodsBinding((LinearLayout) rootView, item, itemPrice, itemPricePre,
          itemText);
    }
    // Names the first missing child, e.g. id/item_price_pre if only that view were absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
