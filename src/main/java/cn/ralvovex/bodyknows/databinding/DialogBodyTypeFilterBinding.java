/*
 * Gives callers typed references to the dialog_body_type_filter layout: two text views and two
 * WheelView pickers under a LinearLayout root. inflate creates the tree detached, optionally adds
 * it to the parent, and passes the root to bind. bind resolves the four children in order and
 * throws NullPointerException naming the first id it cannot find.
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

import com.github.gzuliyujiang.wheelview.widget.WheelView;

/**
 * Immutable once built; each public field points into the tree returned by getRoot.
 */
public final class DialogBodyTypeFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView query;

  @NonNull
  public final TextView title;

  @NonNull
  public final WheelView wheelPickerType1Wheel;

  @NonNull
  public final WheelView wheelPickerType2Wheel;

  private DialogBodyTypeFilterBinding(@NonNull LinearLayout rootView, @NonNull TextView query,
      @NonNull TextView title, @NonNull WheelView wheelPickerType1Wheel,
      @NonNull WheelView wheelPickerType2Wheel) {
    this.rootView = rootView;
    this.query = query;
    this.title = title;
    this.wheelPickerType1Wheel = wheelPickerType1Wheel;
    this.wheelPickerType2Wheel = wheelPickerType2Wheel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBodyTypeFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBodyTypeFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached, so that root is the layout's own LinearLayout rather than the
    // parent; attaching is done by hand below.
    View root = inflater.inflate(R.layout.dialog_body_type_filter, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBodyTypeFilterBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the first missing view.
    int id;
    // The wheels are looked up after query and title, so a layout missing both title and a wheel
    // reports title.
    missingId: {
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

      id = R.id.wheel_picker_type1_wheel;
      WheelView wheelPickerType1Wheel = ViewBindings.findChildViewById(rootView, id);
      if (wheelPickerType1Wheel == null) {
        break missingId;
      }

      id = R.id.wheel_picker_type2_wheel;
      WheelView wheelPickerType2Wheel = ViewBindings.findChildViewById(rootView, id);
      if (wheelPickerType2Wheel == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout; any other class throws
      // ClassCastException here.
      return new DialogBodyTypeFilterBinding((LinearLayout) rootView, query, title,
          wheelPickerType1Wheel, wheelPickerType2Wheel);
    }
    // Turns the failed id into its package:id/name form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
