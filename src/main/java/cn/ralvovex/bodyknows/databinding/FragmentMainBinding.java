/*
 * Wraps an inflated fragment_main layout whose root is a ConstraintLayout. It exposes that root
 * twice, as rootView and as fragmentMain, together with its view_box child. The inflate methods
 * create the view unattached, add it to the parent only on request, and hand it to bind, which
 * fails at once if the child is absent.
 */
package cn.ralvovex.bodyknows.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralvovex.bodyknows.R;

public final class FragmentMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout fragmentMain;

  @NonNull
  public final LinearLayout viewBox;

  private FragmentMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout fragmentMain, @NonNull LinearLayout viewBox) {
    this.rootView = rootView;
    this.fragmentMain = fragmentMain;
    this.viewBox = viewBox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself rather than the parent; the
    // explicit addView then attaches it, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast requires the layout root to be a ConstraintLayout.
      ConstraintLayout fragmentMain = (ConstraintLayout) rootView;

      id = R.id.view_box;
      LinearLayout viewBox = ViewBindings.findChildViewById(rootView, id);
      if (viewBox == null) {
        // Leaving the labeled block jumps to the exception below, which names the missing id
        // through its resource name.
        break missingId;
      }

      return new FragmentMainBinding((ConstraintLayout) rootView, fragmentMain, viewBox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
