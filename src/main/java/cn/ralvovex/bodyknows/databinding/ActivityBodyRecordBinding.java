/*
 * Holds typed references to the body-record layout: its RelativeLayout root, a RecordList and a
 * PlainTitleBar. Callers either inflate the layout, optionally adding it to a parent, or pass an
 * existing root to bind; both paths end in bind, which fails fast with the missing id's name.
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
import cn.ralvovex.bodyknows.widget.PlainTitleBar;
import cn.ralvovex.bodyknows.widget.RecordList;

public final class ActivityBodyRecordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecordList recordList;

  @NonNull
  public final PlainTitleBar title;

  private ActivityBodyRecordBinding(@NonNull RelativeLayout rootView,
      @NonNull RecordList recordList, @NonNull PlainTitleBar title) {
    this.rootView = rootView;
    this.recordList = recordList;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBodyRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBodyRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent supplies layout parameters for the root without the inflater adding it; the
    // explicit addView keeps the returned root as the inflated view.
    View root = inflater.inflate(R.layout.activity_body_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBodyRecordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.record_list;
      // The assigned type drives the generic result, so a view with this id that is not a
      // RecordList fails with ClassCastException.
      RecordList recordList = ViewBindings.findChildViewById(rootView, id);
      if (recordList == null) {
        break missingId;
      }

      id = R.id.title;
      PlainTitleBar title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ActivityBodyRecordBinding((RelativeLayout) rootView, recordList, title);
    }
    // getResourceName turns the numeric id into package:type/entry form, such as
    // cn.ralvovex.bodyknows:id/title when only the title bar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
