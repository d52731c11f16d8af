/*
 * Binds the widget_diy_type_item layout, a LinearLayout root with two ImageViews and one TextView,
 * into a holder with fields icon, menu and title. Both inflate overloads inflate the layout and
 * pass the new root to bind. bind finds the three children by id in that order and returns the
 * holder, or throws a NullPointerException naming the first id it could not find.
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

public final class WidgetDiyTypeItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView menu;

  @NonNull
  public final TextView title;

  /**
   * Private; the only caller is bind, after all three lookups have returned non-null views.
   */
  private WidgetDiyTypeItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull ImageView menu, @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.menu = menu;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetDiyTypeItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no container, so no LayoutParams are built from the root's layout_ attributes
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetDiyTypeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root for bind; attaching, when
    // requested, uses addView and requires a non-null parent.
    View root = inflater.inflate(R.layout.widget_diy_type_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetDiyTypeItemBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so a null result leaves the missing view's id here for the
    // message.
    int id;
    // Each failed lookup breaks to the throw below; only the return inside the block ends the
    // method normally.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.menu;
      ImageView menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // All three views exist; the bound view must be a LinearLayout or the cast throws.
      return new WidgetDiyTypeItemBinding((LinearLayout) rootView, icon, menu, title);
    }
    // For example, if menu were missing, the message would end with id/menu.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
