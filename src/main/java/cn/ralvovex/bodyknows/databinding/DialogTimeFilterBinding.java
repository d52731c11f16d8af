/*
 * Binds the dialog_time_filter layout: two TextViews, query and title, and a TimeWheelLayout from
 * the wheelpicker library, all under a LinearLayout root. Every inflate path ends in bind, which
 * checks the three ids in order and either returns a fully populated holder or throws naming the
 * first id that was absent.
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

import com.github.gzuliyujiang.wheelpicker.widget.TimeWheelLayout;

public final class DialogTimeFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView query;

  @NonNull
  public final TextView title;

  @NonNull
  public final TimeWheelLayout wheelPickerTimeWheel;

  /**
   * Called only by bind with views it has already null-checked.
   */
  private DialogTimeFilterBinding(@NonNull LinearLayout rootView, @NonNull TextView query,
      @NonNull TextView title, @NonNull TimeWheelLayout wheelPickerTimeWheel) {
    this.rootView = rootView;
    this.query = query;
    this.title = title;
    this.wheelPickerTimeWheel = wheelPickerTimeWheel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTimeFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTimeFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view the inflated LinearLayout; with
    // true the inflater would return the parent instead, and the cast in bind would fail.
    View root = inflater.inflate(R.layout.dialog_time_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTimeFilterBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id so the error below can name it.
    int id;
    missingId: {
      // Order of lookups: if only wheel_picker_time_wheel is absent, query and title are found
      // first and the error names wheel_picker_time_wheel.
      id = R.id.query;
      TextView query = ViewBindings.findChildViewById(rootView, id);
      if (query == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.wheel_picker_time_wheel;
      TimeWheelLayout wheelPickerTimeWheel = ViewBindings.findChildViewById(rootView, id);
      if (wheelPickerTimeWheel == null) {
        break missingId;
      }

      return new DialogTimeFilterBinding((LinearLayout) rootView, query, title,
          wheelPickerTimeWheel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
