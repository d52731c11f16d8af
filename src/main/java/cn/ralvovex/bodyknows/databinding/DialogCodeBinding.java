/*
 * Gives callers typed references to the dialog_code layout: a back icon, a VerificationCodeView
 * and a SaveButton under a LinearLayout root. inflate creates the tree detached and optionally
 * adds it to the parent before bind resolves the three children in order. The first missing child
 * aborts with a NullPointerException naming its id, and a child of the wrong class aborts with
 * ClassCastException.
 */
package cn.ralvovex.bodyknows.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralvovex.bodyknows.R;
import cn.ralvovex.bodyknows.widget.SaveButton;
import cn.ralvovex.bodyknows.widget.VerificationCodeView;

/**
 * Every field is final and non-null once bind returns.
 */
public final class DialogCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final VerificationCodeView codeView;

  @NonNull
  public final SaveButton save;

  private DialogCodeBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack,
      @NonNull VerificationCodeView codeView, @NonNull SaveButton save) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.codeView = codeView;
    this.save = save;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind receives the layout root rather than the parent;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCodeBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the first missing view.
    int id;
    // The order btn_back, code_view, save decides which id is reported when several are missing.
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.code_view;
      VerificationCodeView codeView = ViewBindings.findChildViewById(rootView, id);
      if (codeView == null) {
        break missingId;
      }

      id = R.id.save;
      SaveButton save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed.
      return new DialogCodeBinding((LinearLayout) rootView, btnBack, codeView, save);
    }
    // The message carries the full resource name, so a missing code view reads as
    // package:id/code_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
