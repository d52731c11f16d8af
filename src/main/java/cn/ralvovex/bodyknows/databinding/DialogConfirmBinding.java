/*
 * Gives callers typed references to the dialog_confirm layout: a RoundView and four text views
 * under a LinearLayout root. inflate creates the tree detached, optionally adds it to the parent,
 * and passes the root to bind. bind looks the children up in order and throws NullPointerException
 * naming the first id it cannot find.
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
import cn.ralvovex.bodyknows.widget.RoundView;

public final class DialogConfirmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The field is named LinearLayout but holds a RoundView. Where Java expects a type, as in
   * getRoot's return type and the cast in bind, the name still means android.widget.LinearLayout.
   */
  @NonNull
  public final RoundView LinearLayout;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView query;

  @NonNull
  public final TextView title;

  private DialogConfirmBinding(@NonNull LinearLayout rootView, @NonNull RoundView LinearLayout,
      @NonNull TextView cancel, @NonNull TextView content, @NonNull TextView query,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.LinearLayout = LinearLayout;
    this.cancel = cancel;
    this.content = content;
    this.query = query;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps root as the layout's own LinearLayout; a non-null parent is needed
    // when attaching.
    View root = inflater.inflate(R.layout.dialog_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConfirmBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the first missing view.
    int id;
    // The RoundView is looked up first, so a layout missing both it and title reports the
    // RoundView's id.
    missingId: {
      id = R.id.LinearLayout;
      RoundView LinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayout == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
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

      // A cast target is read as a type name, so LinearLayout here is the widget class even with
      // the same-named local in scope; the second argument is the RoundView found above.
      return new DialogConfirmBinding((LinearLayout) rootView, LinearLayout, cancel, content, query,
          title);
    }
    // Converts the missing id to its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
