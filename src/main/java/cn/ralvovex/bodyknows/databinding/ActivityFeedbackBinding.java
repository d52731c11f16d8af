/*
 * Wraps the feedback layout: a RelativeLayout root holding a SaveButton, contact and feedback
 * BaseEditText inputs, and an AutoHeightGridView. inflate creates the tree and delegates to bind,
 * which resolves the four children by id and throws NullPointerException naming the first one
 * missing, so callers can rely on every public field being set.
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
import cn.ralvovex.bodyknows.widget.AutoHeightGridView;
import cn.ralvovex.bodyknows.widget.BaseEditText;
import cn.ralvovex.bodyknows.widget.SaveButton;

public final class ActivityFeedbackBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SaveButton buttonView;

  @NonNull
  public final BaseEditText contact;

  @NonNull
  public final BaseEditText feedback;

  /**
   * Typed as AutoHeightGridView, so a view of another type carrying grid_view in the layout fails
   * the lookup's cast.
   */
  @NonNull
  public final AutoHeightGridView gridView;

  private ActivityFeedbackBinding(@NonNull RelativeLayout rootView,
      @NonNull SaveButton buttonView, @NonNull BaseEditText contact,
      @NonNull BaseEditText feedback, @NonNull AutoHeightGridView gridView) {
    this.rootView = rootView;
    this.buttonView = buttonView;
    this.contact = contact;
    this.feedback = feedback;
    this.gridView = gridView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    // Requires a non-null parent when attachToParent is true; the view is added only after
    // inflation succeeds.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order matters only for reporting: button_view is tried first, so a layout missing every
      // child reports button_view.
      id = R.id.button_view;
      SaveButton buttonView = ViewBindings.findChildViewById(rootView, id);
      if (buttonView == null) {
        break missingId;
      }

      id = R.id.contact;
      BaseEditText contact = ViewBindings.findChildViewById(rootView, id);
      if (contact == null) {
        break missingId;
      }

      id = R.id.feedback;
      BaseEditText feedback = ViewBindings.findChildViewById(rootView, id);
      if (feedback == null) {
        break missingId;
      }

      id = R.id.grid_view;
      AutoHeightGridView gridView = ViewBindings.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      return new ActivityFeedbackBinding((RelativeLayout) rootView, buttonView, contact, feedback,
          gridView);
    }
    // id still holds the failed lookup's value, which getResourceName converts into a readable
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
