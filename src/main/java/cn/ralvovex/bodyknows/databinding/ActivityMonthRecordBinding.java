/*
 * Holds the views of the activity_month_record layout: a RelativeLayout root with a
 * SingleCalendarView and a RecordList. inflate builds the layout and hands its root to bind, which
 * looks up each required child by id and throws when one is absent, so any binding returned has
 * every field filled.
 */
package cn.ralvovex.bodyknows.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralvovex.bodyknows.R;
import cn.ralvovex.bodyknows.widget.RecordList;
import cn.ralvovex.bodyknows.widget.calendarView.view.SingleCalendarView;

/**
 * Binding for the month record layout: the month calendar and that day's record list.
 */
public final class ActivityMonthRecordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SingleCalendarView calendarView;

  @NonNull
  public final RecordList recordList;

  private ActivityMonthRecordBinding(@NonNull RelativeLayout rootView,
      @NonNull SingleCalendarView calendarView, @NonNull RecordList recordList) {
    this.rootView = rootView;
    this.calendarView = calendarView;
    this.recordList = recordList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMonthRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMonthRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the new root detached while parent still supplies its layout params;
    // attachToParent true then adds it, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_month_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMonthRecordBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last id tried, so after a break it names the absent view; a layout lacking
    // record_list reaches the throw with id = R.id.record_list.
    missingId: {
      id = R.id.calendar_view;
      SingleCalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      id = R.id.record_list;
      RecordList recordList = ViewBindings.findChildViewById(rootView, id);
      if (recordList == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout.
      return new ActivityMonthRecordBinding((RelativeLayout) rootView, calendarView, recordList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
