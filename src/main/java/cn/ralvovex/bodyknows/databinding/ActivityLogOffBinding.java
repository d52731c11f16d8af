/*
 * Gives typed access to the log-off layout, a RelativeLayout root with one SaveButton. inflate
 * builds the view tree, and bind checks that the log_off child exists before creating the holder,
 * throwing NullPointerException with the id's name otherwise.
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
import cn.ralvovex.bodyknows.widget.SaveButton;

public final class ActivityLogOffBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SaveButton logOff;

  /**
   * Private constructor; bind is the only caller, after its null check.
   */
  private ActivityLogOffBinding(@NonNull RelativeLayout rootView, @NonNull SaveButton logOff) {
    this.rootView = rootView;
    this.logOff = logOff;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogOffBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogOffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view, even when attaching is requested; addView below does
    // it.
    View root = inflater.inflate(R.layout.activity_log_off, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogOffBinding bind(@NonNull View rootView) {
    int id;
    // With a single required view, this block either returns the holder or falls through to the
    // error with id set to log_off.
    missingId: {
      id = R.id.log_off;
      SaveButton logOff = ViewBindings.findChildViewById(rootView, id);
      if (logOff == null) {
        break missingId;
      }

      return new ActivityLogOffBinding((RelativeLayout) rootView, logOff);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
