/*
 * Wraps the widget_report_filter layout, whose FrameLayout root holds a LinearLayout, a TextView
 * and an ImageView found by id. Callers either inflate the layout, which then runs bind on the new
 * root, or call bind on a view tree they already have. Both paths end in the private constructor,
 * so every field of a returned binding is non-null. bind throws instead of returning a partial
 * binding when any of the three ids is absent.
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

public final class WidgetReportFilterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout filterDate;

  @NonNull
  public final TextView filterMonth;

  @NonNull
  public final ImageView filterShare;

  private WidgetReportFilterBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout filterDate, @NonNull TextView filterMonth,
      @NonNull ImageView filterShare) {
    this.rootView = rootView;
    this.filterDate = filterDate;
    this.filterMonth = filterMonth;
    this.filterShare = filterShare;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetReportFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetReportFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params suited to it. Attaching is done by
    // hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_report_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetReportFilterBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is reassigned before each lookup, so after a break it still holds the id that failed. For
    // example, with filter_date and filter_month found but filter_share absent, the message names
    // filter_share.
    missingId: {
      id = R.id.filter_date;
      LinearLayout filterDate = ViewBindings.findChildViewById(rootView, id);
      if (filterDate == null) {
        break missingId;
      }

      id = R.id.filter_month;
      TextView filterMonth = ViewBindings.findChildViewById(rootView, id);
      if (filterMonth == null) {
        break missingId;
      }

      id = R.id.filter_share;
      ImageView filterShare = ViewBindings.findChildViewById(rootView, id);
      if (filterShare == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout; a root of another type fails here
      // with ClassCastException.
      return new WidgetReportFilterBinding((FrameLayout) rootView, filterDate, filterMonth,
          filterShare);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
