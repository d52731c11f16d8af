/*
 * Wraps the dialog_date_filter view tree and exposes its clear, query and title text views and its
 * DateWheelLayout date wheel as typed fields. inflate builds the tree and passes it to bind, and
 * bind can also take a tree inflated elsewhere. The binding is constructed only after every child
 * is found, so each field is non-null once bind returns.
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

import com.github.gzuliyujiang.wheelpicker.widget.DateWheelLayout;

public final class DialogDateFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView clear;

  @NonNull
  public final TextView query;

  @NonNull
  public final TextView title;

  @NonNull
  public final DateWheelLayout wheelPickerDateWheel;

  private DialogDateFilterBinding(@NonNull LinearLayout rootView, @NonNull TextView clear,
      @NonNull TextView query, @NonNull TextView title,
      @NonNull DateWheelLayout wheelPickerDateWheel) {
    this.rootView = rootView;
    this.clear = clear;
    this.query = query;
    this.title = title;
    this.wheelPickerDateWheel = wheelPickerDateWheel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDateFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDateFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater, so the parent only supplies layout params for
    // the root. Attaching is done by addView below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_date_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDateFilterBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.clear;
      TextView clear = ViewBindings.findChildViewById(rootView, id);
      if (clear == null) {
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

      id = R.id.wheel_picker_date_wheel;
      DateWheelLayout wheelPickerDateWheel = ViewBindings.findChildViewById(rootView, id);
      if (wheelPickerDateWheel == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root of the tree is not a LinearLayout.
      return new DialogDateFilterBinding((LinearLayout) rootView, clear, query, title,
          wheelPickerDateWheel);
    }
    // This line is reached only by a break, so id holds the id whose lookup returned null, e.g.
    // R.id.query when clear was found but query was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
