/*
 * Wraps the dialog_gender_filter view tree, exposing a WheelView for gender, a query text view and
 * a title. inflate builds the tree and calls bind. bind looks each child up by id in the order
 * gender_wheel, query, title, and returns a binding only when all three are found, otherwise
 * throwing with the first missing id.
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

public final class DialogGenderFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WheelView genderWheel;

  @NonNull
  public final TextView query;

  @NonNull
  public final TextView title;

  private DialogGenderFilterBinding(@NonNull LinearLayout rootView,
      @NonNull WheelView genderWheel, @NonNull TextView query, @NonNull TextView title) {
    this.rootView = rootView;
    this.genderWheel = genderWheel;
    this.query = query;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGenderFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no parent, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGenderFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_gender_filter, parent, false);
    // Attaching happens here rather than in the inflater, so bind always receives the inflated
    // root itself. parent must be non-null on this path.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGenderFilterBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.gender_wheel;
      WheelView genderWheel = ViewBindings.findChildViewById(rootView, id);
      if (genderWheel == null) {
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

      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new DialogGenderFilterBinding((LinearLayout) rootView, genderWheel, query, title);
    }
    // Only a break gets here, leaving id at the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
