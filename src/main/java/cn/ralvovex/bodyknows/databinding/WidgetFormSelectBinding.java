/*
 * Binds the widget_form_select layout, a LinearLayout root containing a clickable LinearLayout and
 * two TextViews, label and value, into one holder. Both inflate overloads inflate the layout and
 * pass the root to bind. bind looks up click_view, label and value in that order and either
 * returns the holder or throws a NullPointerException naming the first id missing.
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

public final class WidgetFormSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A child view, separate from the root; it is found by id, so it is never the same object that
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout clickView;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView value;

  /**
   * Private; bind calls it only after every lookup has returned a non-null view.
   */
  private WidgetFormSelectBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout clickView, @NonNull TextView label, @NonNull TextView value) {
    this.rootView = rootView;
    this.clickView = clickView;
    this.label = label;
    this.value = value;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetFormSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // With no container, the root's layout_ attributes get no LayoutParams until the caller
    // attaches the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetFormSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so bind receives the layout root; an attach requested by
    // attachToParent uses addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_form_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetFormSelectBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the code after the block reports the view that was not found.
    int id;
    missingId: {
      id = R.id.click_view;
      LinearLayout clickView = ViewBindings.findChildViewById(rootView, id);
      if (clickView == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the bound view must be a LinearLayout or the
      // cast throws.
      return new WidgetFormSelectBinding((LinearLayout) rootView, clickView, label, value);
    }
    // A missing value view, for instance, gives a message ending in id/value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
