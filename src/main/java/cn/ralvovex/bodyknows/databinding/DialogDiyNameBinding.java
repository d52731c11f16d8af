/*
 * Wraps the dialog_diy_name view tree: a BaseEditText for the name and two SaveButton views,
 * cancel and query. Callers reach it through inflate, which inflates the layout and calls bind, or
 * through bind on a tree they already hold. bind checks the three children in order and builds the
 * binding only when all exist.
 */
package cn.ralvovex.bodyknows.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralvovex.bodyknows.R;
import cn.ralvovex.bodyknows.widget.BaseEditText;
import cn.ralvovex.bodyknows.widget.SaveButton;

public final class DialogDiyNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SaveButton cancel;

  @NonNull
  public final BaseEditText ditNameText;

  @NonNull
  public final SaveButton query;

  private DialogDiyNameBinding(@NonNull LinearLayout rootView, @NonNull SaveButton cancel,
      @NonNull BaseEditText ditNameText, @NonNull SaveButton query) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.ditNameText = ditNameText;
    this.query = query;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDiyNameBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflation with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDiyNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false so the inflater never attaches; the parent, when given, only
    // shapes the root's layout params.
    View root = inflater.inflate(R.layout.dialog_diy_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDiyNameBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.cancel;
      SaveButton cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.dit_name_text;
      // Typed as the app's BaseEditText; findChildViewById's result is cast to it on assignment.
      BaseEditText ditNameText = ViewBindings.findChildViewById(rootView, id);
      if (ditNameText == null) {
        break missingId;
      }

      id = R.id.query;
      SaveButton query = ViewBindings.findChildViewById(rootView, id);
      if (query == null) {
        break missingId;
      }

      return new DialogDiyNameBinding((LinearLayout) rootView, cancel, ditNameText, query);
    }
    // For example, a tree lacking dit_name_text breaks out with id set to R.id.dit_name_text, and
    // the exception names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
