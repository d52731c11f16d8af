/*
 * Binds the pain item layout: a FrameLayout root with three TextViews and one ImageView beneath
 * it, each looked up by id. inflate loads it without attaching, adds it to a parent only when
 * asked, and passes it to bind. bind either returns a binding whose four child fields are all
 * non-null or throws naming the first missing id. The class holds no state beyond these view
 * references.
 */
package cn.ralvovex.bodyknows.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralvovex.bodyknows.R;

public final class ItemPainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView itemAvg;

  @NonNull
  public final TextView itemMax;

  @NonNull
  public final ImageView itemProcess;

  @NonNull
  public final TextView itemTitle;

  /**
   * itemAvg, itemMax and itemTitle are all TextViews, so swapping them in the call from bind would
   * still compile; the order there must match this list.
   */
  private ItemPainBinding(@NonNull FrameLayout rootView, @NonNull TextView itemAvg,
      @NonNull TextView itemMax, @NonNull ImageView itemProcess, @NonNull TextView itemTitle) {
    this.rootView = rootView;
    this.itemAvg = itemAvg;
    this.itemMax = itemMax;
    this.itemProcess = itemProcess;
    this.itemTitle = itemTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the root, not the parent, is returned and bound.
    View root = inflater.inflate(R.layout.item_pain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPainBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.item_avg;
      TextView itemAvg = ViewBindings.findChildViewById(rootView, id);
      if (itemAvg == null) {
        break missingId;
      }

      id = R.id.item_max;
      TextView itemMax = ViewBindings.findChildViewById(rootView, id);
      if (itemMax == null) {
        break missingId;
      }

      // Only this lookup yields an ImageView; a view with id item_process of another class throws
      // ClassCastException at this assignment instead of taking the null branch.
      id = R.id.item_process;
      ImageView itemProcess = ViewBindings.findChildViewById(rootView, id);
      if (itemProcess == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      return new ItemPainBinding((FrameLayout) rootView, itemAvg, itemMax, itemProcess, itemTitle);
    }
    // Reached only after a break, so id is the first of item_avg, item_max, item_process and
    // item_title that was absent, checked in that order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
