/*
 * Binds the widget_record_filter layout. inflate builds the views and calls bind, which finds a
 * date title, a date filter, a type filter and a type title by ID. bind returns them with the
 * FrameLayout root. A lookup that returns null stops bind and throws a NullPointerException naming
 * the ID, so a returned binding has all four fields set.
 */
package cn.ralvovex.bodyknows.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralvovex.bodyknows.R;

public final class WidgetRecordFilterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView dateTitle;

  @NonNull
  public final LinearLayout filterDate;

  @NonNull
  public final LinearLayout filterType;

  @NonNull
  public final TextView typeTitle;

  /**
   * Private, so bind is the only caller, and it calls this only when every lookup returned a view.
   */
  private WidgetRecordFilterBinding(@NonNull FrameLayout rootView, @NonNull TextView dateTitle,
      @NonNull LinearLayout filterDate, @NonNull LinearLayout filterType,
      @NonNull TextView typeTitle) {
    this.rootView = rootView;
    this.dateTitle = dateTitle;
    this.filterDate = filterDate;
    this.filterType = filterType;
    this.typeTitle = typeTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetRecordFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the inflated root detached and without layout parameters from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetRecordFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout parameters for that parent,
    // while bind still receives the layout's own root.
    View root = inflater.inflate(R.layout.widget_record_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetRecordFilterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is updated before each lookup, so after a break the message names the first absent view
      // in order.
      id = R.id.date_title;
      TextView dateTitle = ViewBindings.findChildViewById(rootView, id);
      if (dateTitle == null) {
        break missingId;
      }

      id = R.id.filter_date;
      LinearLayout filterDate = ViewBindings.findChildViewById(rootView, id);
      if (filterDate == null) {
        break missingId;
      }

      id = R.id.filter_type;
      LinearLayout filterType = ViewBindings.findChildViewById(rootView, id);
      if (filterType == null) {
        break missingId;
      }

      id = R.id.type_title;
      TextView typeTitle = ViewBindings.findChildViewById(rootView, id);
      if (typeTitle == null) {
        break missingId;
      }

      // Requires the root view to be a FrameLayout; otherwise the cast throws ClassCastException
      // after the four lookups pass.
      return new WidgetRecordFilterBinding((FrameLayout) rootView, dateTitle, filterDate,
          filterType, typeTitle);
    }
    // Runs only after a break. getResourceName maps the stored ID to its package:type/entry name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
