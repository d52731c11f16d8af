/*
 * Exposes the three LinearLayout children of the dialog_share layout, share_download, share_more
 * and share_wechat, as final fields beside the LinearLayout root. bind performs one lookup per id
 * and builds the holder only when all three exist; otherwise it throws with the missing id's
 * resource name. inflate merely creates the tree and passes its root to bind.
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

public final class DialogShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout shareDownload;

  @NonNull
  public final LinearLayout shareMore;

  @NonNull
  public final LinearLayout shareWechat;

  /**
   * Private; bind is its sole caller, so all four views are non-null by construction.
   */
  private DialogShareBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout shareDownload,
      @NonNull LinearLayout shareMore, @NonNull LinearLayout shareWechat) {
    this.rootView = rootView;
    this.shareDownload = shareDownload;
    this.shareMore = shareMore;
    this.shareWechat = shareWechat;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; the root is added by hand afterwards so the
    // same bind path runs either way, and a true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.dialog_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShareBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id so the error below can name it.
    int id;
    missingId: {
      // ViewBindings.findChildViewById searches below rootView, so only descendants can match
      // these ids, never the root itself.
      id = R.id.share_download;
      LinearLayout shareDownload = ViewBindings.findChildViewById(rootView, id);
      if (shareDownload == null) {
        break missingId;
      }

      id = R.id.share_more;
      LinearLayout shareMore = ViewBindings.findChildViewById(rootView, id);
      if (shareMore == null) {
        break missingId;
      }

      id = R.id.share_wechat;
      LinearLayout shareWechat = ViewBindings.findChildViewById(rootView, id);
      if (shareWechat == null) {
        break missingId;
      }

      return new DialogShareBinding((LinearLayout) rootView, shareDownload, shareMore, shareWechat);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
