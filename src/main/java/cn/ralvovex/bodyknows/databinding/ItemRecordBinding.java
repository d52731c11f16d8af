/*
 * Binds the seven id-bearing children of the item_record layout, whose root is a FrameLayout, into
 * one holder so callers use fields instead of repeated findViewById calls. Each inflate overload
 * inflates the layout and passes the root to bind. bind looks up the children in field order, from
 * item_content to record_box, and builds the holder only when every lookup succeeds. The first
 * missing id ends the lookups and is reported in a NullPointerException by its resource name.
 */
package cn.ralvovex.bodyknows.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralvovex.bodyknows.R;

public final class ItemRecordBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView itemContent;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final ImageView itemMore;

  @NonNull
  public final TextView itemState;

  @NonNull
  public final TextView itemTime;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final LinearLayout recordBox;

  /**
   * Private; bind is the single caller and passes only views it has already checked for null.
   */
  private ItemRecordBinding(@NonNull FrameLayout rootView, @NonNull TextView itemContent,
      @NonNull ImageView itemImage, @NonNull ImageView itemMore, @NonNull TextView itemState,
      @NonNull TextView itemTime, @NonNull TextView itemTitle, @NonNull LinearLayout recordBox) {
    this.rootView = rootView;
    this.itemContent = itemContent;
    this.itemImage = itemImage;
    this.itemMore = itemMore;
    this.itemState = itemState;
    this.itemTime = itemTime;
    this.itemTitle = itemTitle;
    this.recordBox = recordBox;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no LayoutParams are built from the root's layout_ attributes until the
    // caller attaches the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root itself. An attach requested by
    // attachToParent goes through addView, which throws if parent is null.
    View root = inflater.inflate(R.layout.item_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecordBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so the code after the block can name whichever view
    // was not found.
    int id;
    // Every null check breaks out of this labeled block to the throw; only the return inside it
    // ends the method normally.
    missingId: {
      id = R.id.item_content;
      TextView itemContent = ViewBindings.findChildViewById(rootView, id);
      if (itemContent == null) {
        break missingId;
      }

      id = R.id.item_image;
      ImageView itemImage = ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.item_more;
      ImageView itemMore = ViewBindings.findChildViewById(rootView, id);
      if (itemMore == null) {
        break missingId;
      }

      id = R.id.item_state;
      TextView itemState = ViewBindings.findChildViewById(rootView, id);
      if (itemState == null) {
        break missingId;
      }

      id = R.id.item_time;
      TextView itemTime = ViewBindings.findChildViewById(rootView, id);
      if (itemTime == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      id = R.id.record_box;
      LinearLayout recordBox = ViewBindings.findChildViewById(rootView, id);
      if (recordBox == null) {
        break missingId;
      }

      // All seven views were found; the cast requires the bound view to be a FrameLayout.
      return new ItemRecordBinding((FrameLayout) rootView, itemContent, itemImage, itemMore,
          itemState, itemTime, itemTitle, recordBox);
    }
    // For example, if record_box were absent, the message would end with id/record_box, the name
    // resolved from the numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
