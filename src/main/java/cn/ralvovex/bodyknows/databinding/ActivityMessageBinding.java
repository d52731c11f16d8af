/*
 * Binds the message screen layout: a RelativeLayout root with an empty_tip TextView, a notify_list
 * RecyclerView and a CustomRefresh container. Inflation hands the new tree to bind, which resolves
 * the three children in order and either returns a holder whose fields are all non-null or throws,
 * naming the first absent id.
 */
package cn.ralvovex.bodyknows.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralvovex.bodyknows.R;
import cn.ralvovex.bodyknows.widget.CustomRefresh;

public final class ActivityMessageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView emptyTip;

  @NonNull
  public final RecyclerView notifyList;

  @NonNull
  public final CustomRefresh refreshLayout;

  /**
   * Stores views resolved by bind; no other code path constructs this class.
   */
  private ActivityMessageBinding(@NonNull RelativeLayout rootView, @NonNull TextView emptyTip,
      @NonNull RecyclerView notifyList, @NonNull CustomRefresh refreshLayout) {
    this.rootView = rootView;
    this.emptyTip = emptyTip;
    this.notifyList = notifyList;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false for the inflater, so the return value is the inflated root even when
    // a parent is supplied.
    View root = inflater.inflate(R.layout.activity_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // emptyTip is required like the others: a layout lacking empty_tip fails binding even when
      // the list and refresh container are present.
      id = R.id.empty_tip;
      TextView emptyTip = ViewBindings.findChildViewById(rootView, id);
      if (emptyTip == null) {
        break missingId;
      }

      id = R.id.notify_list;
      RecyclerView notifyList = ViewBindings.findChildViewById(rootView, id);
      if (notifyList == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      CustomRefresh refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      return new ActivityMessageBinding((RelativeLayout) rootView, emptyTip, notifyList,
          refreshLayout);
    }
    // Reached only by break; for example, with notify_list absent, id equals R.id.notify_list and
    // the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
