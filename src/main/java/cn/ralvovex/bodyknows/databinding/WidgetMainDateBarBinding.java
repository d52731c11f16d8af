/*
 * Binds the widget_main_date_bar layout. inflate builds it and passes the root to bind, which
 * finds the next and previous arrows, the recycler and the mask by ID, in that order. bind returns
 * them together with the FrameLayout root. The first ID not found ends the search and is reported
 * by name in a NullPointerException.
 */
package cn.ralvovex.bodyknows.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralvovex.bodyknows.R;

public final class WidgetMainDateBarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView dateNext;

  @NonNull
  public final ImageView datePrev;

  @NonNull
  public final RecyclerView dateRecycler;

  @NonNull
  public final LinearLayout mask;

  private WidgetMainDateBarBinding(@NonNull FrameLayout rootView, @NonNull ImageView dateNext,
      @NonNull ImageView datePrev, @NonNull RecyclerView dateRecycler, @NonNull LinearLayout mask) {
    this.rootView = rootView;
    this.dateNext = dateNext;
    this.datePrev = datePrev;
    this.dateRecycler = dateRecycler;
    this.mask = mask;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetMainDateBarBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form leaves the root detached and without layout parameters from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetMainDateBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_main_date_bar, parent, false);
    // attachToParent true needs a non-null parent. The view is added after inflating, so the value
    // handed to bind is this layout's own FrameLayout and not the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetMainDateBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked first. When several views are absent, the message names only the earliest one in
      // this order.
      id = R.id.date_next;
      ImageView dateNext = ViewBindings.findChildViewById(rootView, id);
      if (dateNext == null) {
        break missingId;
      }

      id = R.id.date_prev;
      ImageView datePrev = ViewBindings.findChildViewById(rootView, id);
      if (datePrev == null) {
        break missingId;
      }

      id = R.id.date_recycler;
      RecyclerView dateRecycler = ViewBindings.findChildViewById(rootView, id);
      if (dateRecycler == null) {
        break missingId;
      }

      id = R.id.mask;
      LinearLayout mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      // The root itself must be a FrameLayout; otherwise this cast throws ClassCastException after
      // the four lookups succeed.
      return new WidgetMainDateBarBinding((FrameLayout) rootView, dateNext, datePrev, dateRecycler,
          mask);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
