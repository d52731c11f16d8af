/*
 * Holds typed references into the dialog_picker_wheel_filter layout: a WheelView from the
 * wheelview library and two TextViews, query and title, under a LinearLayout root. The inflate
 * overloads create the tree and defer to bind, which resolves each child and builds the holder;
 * callers that already have the inflated view can call bind directly.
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

public final class DialogPickerWheelFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WheelView pickerWheel;

  @NonNull
  public final TextView query;

  @NonNull
  public final TextView title;

  /**
   * Reached only from bind once every child lookup has succeeded, so none of the fields is null.
   */
  private DialogPickerWheelFilterBinding(@NonNull LinearLayout rootView,
      @NonNull WheelView pickerWheel, @NonNull TextView query, @NonNull TextView title) {
    this.rootView = rootView;
    this.pickerWheel = pickerWheel;
    this.query = query;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPickerWheelFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPickerWheelFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_picker_wheel_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPickerWheelFilterBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id so the error below can name it.
    int id;
    missingId: {
      id = R.id.picker_wheel;
      WheelView pickerWheel = ViewBindings.findChildViewById(rootView, id);
      if (pickerWheel == null) {
        break missingId;
      }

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

      // The cast assumes the layout's root is a LinearLayout; a different root type throws
      // ClassCastException here even when every child was found.
      return new DialogPickerWheelFilterBinding((LinearLayout) rootView, pickerWheel, query, title);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message, and
    // throws Resources.NotFoundException if the id has no name in these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
