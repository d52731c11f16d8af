/*
 * Binds the widget_record_list layout. inflate builds it and passes the root to bind, which finds
 * the empty-state text and the record recycler by ID and returns them with the FrameLayout root.
 * If either ID is not found, bind throws a NullPointerException naming the first one missing.
 */
package cn.ralvovex.bodyknows.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralvovex.bodyknows.R;

public final class WidgetRecordListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView emptyTip;

  @NonNull
  public final RecyclerView recordRecycler;

  private WidgetRecordListBinding(@NonNull FrameLayout rootView, @NonNull TextView emptyTip,
      @NonNull RecyclerView recordRecycler) {
    this.rootView = rootView;
    this.emptyTip = emptyTip;
    this.recordRecycler = recordRecycler;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetRecordListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is left detached and gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetRecordListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent; the view is added after inflation so bind gets
    // this layout's root rather than the parent.
    View root = inflater.inflate(R.layout.widget_record_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetRecordListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Looked up first, so if both views are absent the message names empty_tip.
      id = R.id.empty_tip;
      TextView emptyTip = ViewBindings.findChildViewById(rootView, id);
      if (emptyTip == null) {
        break missingId;
      }

      id = R.id.record_recycler;
      RecyclerView recordRecycler = ViewBindings.findChildViewById(rootView, id);
      if (recordRecycler == null) {
        break missingId;
      }

      // Casting the root requires a FrameLayout; any other root type throws ClassCastException
      // after both lookups succeed.
      return new WidgetRecordListBinding((FrameLayout) rootView, emptyTip, recordRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
