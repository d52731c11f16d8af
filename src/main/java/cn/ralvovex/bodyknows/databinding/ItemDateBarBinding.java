/*
 * Binds the date bar item layout, giving callers a LinearLayout root and three required children:
 * two TextViews and an ImageView. The root is exposed twice, through getRoot and as itemBox, and
 * both refer to one object. inflate loads the layout without attaching, adds it to a parent only
 * when asked, and passes it to bind, which resolves each child by id and throws naming the first
 * one missing.
 */
package cn.ralvovex.bodyknows.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralvovex.bodyknows.R;

public final class ItemDateBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dateTitle;

  /**
   * Same object as the root; bind fills it by casting rather than by lookup.
   */
  @NonNull
  public final LinearLayout itemBox;

  @NonNull
  public final ImageView state;

  @NonNull
  public final TextView title;

  private ItemDateBarBinding(@NonNull LinearLayout rootView, @NonNull TextView dateTitle,
      @NonNull LinearLayout itemBox, @NonNull ImageView state, @NonNull TextView title) {
    this.rootView = rootView;
    this.dateTitle = dateTitle;
    this.itemBox = itemBox;
    this.state = state;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDateBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDateBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_date_bar, parent, false);
    // Precondition: parent must be non-null when this is true, otherwise addView throws after
    // inflation has already happened.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDateBarBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.date_title;
      TextView dateTitle = ViewBindings.findChildViewById(rootView, id);
      if (dateTitle == null) {
        break missingId;
      }

      // No id is assigned before this cast, so item_box can never be reported as missing; the only
      // failure here is a ClassCastException when the root is not a LinearLayout.
      LinearLayout itemBox = (LinearLayout) rootView;

      id = R.id.state;
      ImageView state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      // If both state and title were absent, the break happens at state and only state is named.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemDateBarBinding((LinearLayout) rootView, dateTitle, itemBox, state, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
