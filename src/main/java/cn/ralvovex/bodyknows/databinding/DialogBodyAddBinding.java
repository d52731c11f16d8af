/*
 * Gives callers typed, non-null references to the views of the dialog_body_add layout, so they
 * need no repeated id lookups. Either inflate overload creates the tree detached, adds it to the
 * parent if asked, and passes the root to bind. bind resolves each required child by id and builds
 * the holder. If a child is missing, bind throws NullPointerException naming that resource, so a
 * layout that drops or renames an id fails at binding time rather than at first use. getRoot
 * returns the same RelativeLayout that served as the lookup root.
 */
package cn.ralvovex.bodyknows.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralvovex.bodyknows.R;
import cn.ralvovex.bodyknows.widget.AutoHeightGridView;
import cn.ralvovex.bodyknows.widget.BaseEditText;
import cn.ralvovex.bodyknows.widget.FormSelect;

/**
 * Holds one final reference per required view; each field is set once by the private constructor
 * and never reassigned.
 */
public final class DialogBodyAddBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which narrows the return type to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the same object as rootView, because bind takes it from the root itself rather than
   * from a child lookup.
   */
  @NonNull
  public final RelativeLayout addBox;

  @NonNull
  public final ImageView body;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final LinearLayout formBox;

  @NonNull
  public final FormSelect formDate;

  @NonNull
  public final FormSelect formTime;

  @NonNull
  public final AutoHeightGridView gridView;

  @NonNull
  public final LinearLayout imageBox;

  @NonNull
  public final RelativeLayout painBox;

  @NonNull
  public final SeekBar painLevel;

  @NonNull
  public final LinearLayout painLevelDesc;

  @NonNull
  public final TextView painLevelMask;

  @NonNull
  public final TextView painLevelText;

  @NonNull
  public final TextView query;

  @NonNull
  public final LinearLayout remarkBox;

  @NonNull
  public final TextView remarkLabel;

  @NonNull
  public final BaseEditText remarkText;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout titleBox;

  @NonNull
  public final ImageView titleEditIcon;

  @NonNull
  public final ImageView titleSelectIcon;

  @NonNull
  public final FrameLayout viewBox;

  /**
   * Private so that instances come only from bind, which passes a non-null view for every
   * parameter after all lookups have succeeded.
   */
  private DialogBodyAddBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout addBox,
      @NonNull ImageView body, @NonNull TextView cancel, @NonNull LinearLayout formBox,
      @NonNull FormSelect formDate, @NonNull FormSelect formTime,
      @NonNull AutoHeightGridView gridView, @NonNull LinearLayout imageBox,
      @NonNull RelativeLayout painBox, @NonNull SeekBar painLevel,
      @NonNull LinearLayout painLevelDesc, @NonNull TextView painLevelMask,
      @NonNull TextView painLevelText, @NonNull TextView query, @NonNull LinearLayout remarkBox,
      @NonNull TextView remarkLabel, @NonNull BaseEditText remarkText,
      @NonNull ScrollView scrollView, @NonNull TextView title, @NonNull RelativeLayout titleBox,
      @NonNull ImageView titleEditIcon, @NonNull ImageView titleSelectIcon,
      @NonNull FrameLayout viewBox) {
    this.rootView = rootView;
    this.addBox = addBox;
    this.body = body;
    this.cancel = cancel;
    this.formBox = formBox;
    this.formDate = formDate;
    this.formTime = formTime;
    this.gridView = gridView;
    this.imageBox = imageBox;
    this.painBox = painBox;
    this.painLevel = painLevel;
    this.painLevelDesc = painLevelDesc;
    this.painLevelMask = painLevelMask;
    this.painLevelText = painLevelText;
    this.query = query;
    this.remarkBox = remarkBox;
    this.remarkLabel = remarkLabel;
    this.remarkText = remarkText;
    this.scrollView = scrollView;
    this.title = title;
    this.titleBox = titleBox;
    this.titleEditIcon = titleEditIcon;
    this.titleSelectIcon = titleSelectIcon;
    this.viewBox = viewBox;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBodyAddBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to resolve the root's layout_ attributes
    // against, so they are ignored until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBodyAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when attaching: with attachToRoot true, LayoutInflater would return
    // the parent, while bind needs the layout's own root.
    View root = inflater.inflate(R.layout.dialog_body_add, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null whenever attachToParent is true, since it is
      // dereferenced here; passing it to inflate above only supplies layout parameters.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBodyAddBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the first missing view.
    int id;
    // Lookups run in a fixed order and stop at the first miss, so if both cancel and query were
    // absent, the message would name only cancel.
    missingId: {
      // The root itself is the add box, so no lookup is made; a root of another class fails here
      // with ClassCastException before any id is checked.
      RelativeLayout addBox = (RelativeLayout) rootView;

      id = R.id.body;
      // findChildViewById searches the root's descendants and the assignment casts the match, so a
      // view with the right id but the wrong class fails with ClassCastException instead of the
      // missing-view error.
      ImageView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.form_box;
      LinearLayout formBox = ViewBindings.findChildViewById(rootView, id);
      if (formBox == null) {
        break missingId;
      }

      id = R.id.form_date;
      FormSelect formDate = ViewBindings.findChildViewById(rootView, id);
      if (formDate == null) {
        break missingId;
      }

      id = R.id.form_time;
      FormSelect formTime = ViewBindings.findChildViewById(rootView, id);
      if (formTime == null) {
        break missingId;
      }

      id = R.id.grid_view;
      AutoHeightGridView gridView = ViewBindings.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      id = R.id.image_box;
      LinearLayout imageBox = ViewBindings.findChildViewById(rootView, id);
      if (imageBox == null) {
        break missingId;
      }

      id = R.id.pain_box;
      RelativeLayout painBox = ViewBindings.findChildViewById(rootView, id);
      if (painBox == null) {
        break missingId;
      }

      id = R.id.pain_level;
      SeekBar painLevel = ViewBindings.findChildViewById(rootView, id);
      if (painLevel == null) {
        break missingId;
      }

      id = R.id.pain_level_desc;
      LinearLayout painLevelDesc = ViewBindings.findChildViewById(rootView, id);
      if (painLevelDesc == null) {
        break missingId;
      }

      id = R.id.pain_level_mask;
      TextView painLevelMask = ViewBindings.findChildViewById(rootView, id);
      if (painLevelMask == null) {
        break missingId;
      }

      id = R.id.pain_level_text;
      TextView painLevelText = ViewBindings.findChildViewById(rootView, id);
      if (painLevelText == null) {
        break missingId;
      }

      id = R.id.query;
      TextView query = ViewBindings.findChildViewById(rootView, id);
      if (query == null) {
        break missingId;
      }

      id = R.id.remark_box;
      LinearLayout remarkBox = ViewBindings.findChildViewById(rootView, id);
      if (remarkBox == null) {
        break missingId;
      }

      id = R.id.remark_label;
      TextView remarkLabel = ViewBindings.findChildViewById(rootView, id);
      if (remarkLabel == null) {
        break missingId;
      }

      id = R.id.remark_text;
      BaseEditText remarkText = ViewBindings.findChildViewById(rootView, id);
      if (remarkText == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_box;
      RelativeLayout titleBox = ViewBindings.findChildViewById(rootView, id);
      if (titleBox == null) {
        break missingId;
      }

      id = R.id.title_edit_icon;
      ImageView titleEditIcon = ViewBindings.findChildViewById(rootView, id);
      if (titleEditIcon == null) {
        break missingId;
      }

      id = R.id.title_select_icon;
      ImageView titleSelectIcon = ViewBindings.findChildViewById(rootView, id);
      if (titleSelectIcon == null) {
        break missingId;
      }

      id = R.id.view_box;
      FrameLayout viewBox = ViewBindings.findChildViewById(rootView, id);
      if (viewBox == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view; rootView and addBox are passed as the same
      // object.
      return new DialogBodyAddBinding((RelativeLayout) rootView, addBox, body, cancel, formBox,
          formDate, formTime, gridView, imageBox, painBox, painLevel, painLevelDesc, painLevelMask,
          painLevelText, query, remarkBox, remarkLabel, remarkText, scrollView, title, titleBox,
          titleEditIcon, titleSelectIcon, viewBox);
    }
    // getResourceName gives the qualified package:id/entry form, so a missing cancel view yields a
    // message ending in :id/cancel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
