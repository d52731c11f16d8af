/*
 * Binds the item_sign_distribution layout, a LinearLayout root with two id-bearing children, into
 * a holder with fields itemCircle and itemSignDesc. inflate inflates the layout and passes the
 * root to bind. bind finds both children by id or throws a NullPointerException naming the first
 * one missing.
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

public final class ItemSignDistributionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView itemCircle;

  @NonNull
  public final TextView itemSignDesc;

  /**
   * Private; instances come only from bind once both children are known to be present.
   */
  private ItemSignDistributionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView itemCircle, @NonNull TextView itemSignDesc) {
    this.rootView = rootView;
    this.itemCircle = itemCircle;
    this.itemSignDesc = itemSignDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSignDistributionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a container, so the root's layout_ attributes get no LayoutParams until the
    // caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSignDistributionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view, so bind gets the layout root; a requested attach uses
    // addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_sign_distribution, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSignDistributionBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so a failed lookup leaves the missing view's id here for the
    // message.
    int id;
    missingId: {
      id = R.id.item_circle;
      ImageView itemCircle = ViewBindings.findChildViewById(rootView, id);
      if (itemCircle == null) {
        break missingId;
      }

      id = R.id.item_sign_desc;
      TextView itemSignDesc = ViewBindings.findChildViewById(rootView, id);
      if (itemSignDesc == null) {
        break missingId;
      }

      // Reached only if both lookups succeeded; the bound view must be a LinearLayout or the cast
      // throws.
      return new ItemSignDistributionBinding((LinearLayout) rootView, itemCircle, itemSignDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
