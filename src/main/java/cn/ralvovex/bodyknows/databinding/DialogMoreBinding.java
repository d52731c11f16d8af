/*
 * Wraps the dialog_more view tree and exposes seven children: a ScrollView, a GridLayout named
 * diyBox, and five LinearLayout views named moreAdd, moreAllergy, moreDiet, moreFatigue and
 * moreSports. inflate builds the tree and passes it to bind, which finds each child by id in that
 * order. Any missing child stops the lookups and raises an exception naming its id, so a returned
 * binding never holds a null field.
 */
package cn.ralvovex.bodyknows.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralvovex.bodyknows.R;

public final class DialogMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ScrollView dialogMoreScrollView;

  @NonNull
  public final GridLayout diyBox;

  @NonNull
  public final LinearLayout moreAdd;

  @NonNull
  public final LinearLayout moreAllergy;

  @NonNull
  public final LinearLayout moreDiet;

  @NonNull
  public final LinearLayout moreFatigue;

  @NonNull
  public final LinearLayout moreSports;

  /**
   * Private; bind is the only caller, after all seven lookups have returned views.
   */
  private DialogMoreBinding(@NonNull LinearLayout rootView,
      @NonNull ScrollView dialogMoreScrollView, @NonNull GridLayout diyBox,
      @NonNull LinearLayout moreAdd, @NonNull LinearLayout moreAllergy,
      @NonNull LinearLayout moreDiet, @NonNull LinearLayout moreFatigue,
      @NonNull LinearLayout moreSports) {
    this.rootView = rootView;
    this.dialogMoreScrollView = dialogMoreScrollView;
    this.diyBox = diyBox;
    this.moreAdd = moreAdd;
    this.moreAllergy = moreAllergy;
    this.moreDiet = moreDiet;
    this.moreFatigue = moreFatigue;
    this.moreSports = moreSports;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so root is the layout's own top view. A non-null parent
    // still provides its layout params, and addView attaches the root when asked.
    View root = inflater.inflate(R.layout.dialog_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMoreBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.dialog_more_scroll_view;
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself, so each id must belong to a view below the root.
      ScrollView dialogMoreScrollView = ViewBindings.findChildViewById(rootView, id);
      if (dialogMoreScrollView == null) {
        break missingId;
      }

      id = R.id.diy_box;
      GridLayout diyBox = ViewBindings.findChildViewById(rootView, id);
      if (diyBox == null) {
        break missingId;
      }

      id = R.id.more_add;
      LinearLayout moreAdd = ViewBindings.findChildViewById(rootView, id);
      if (moreAdd == null) {
        break missingId;
      }

      id = R.id.more_allergy;
      LinearLayout moreAllergy = ViewBindings.findChildViewById(rootView, id);
      if (moreAllergy == null) {
        break missingId;
      }

      id = R.id.more_diet;
      LinearLayout moreDiet = ViewBindings.findChildViewById(rootView, id);
      if (moreDiet == null) {
        break missingId;
      }

      id = R.id.more_fatigue;
      LinearLayout moreFatigue = ViewBindings.findChildViewById(rootView, id);
      if (moreFatigue == null) {
        break missingId;
      }

      id = R.id.more_sports;
      LinearLayout moreSports = ViewBindings.findChildViewById(rootView, id);
      if (moreSports == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; otherwise ClassCastException is thrown
      // instead of the missing-view error.
      return new DialogMoreBinding((LinearLayout) rootView, dialogMoreScrollView, diyBox, moreAdd,
          moreAllergy, moreDiet, moreFatigue, moreSports);
    }
    // Reached only via break; with every other child present but more_sports absent, id is
    // R.id.more_sports and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
