/*
 * Binds the fragment_record layout: a ConstraintLayout root, also exposed as fragmentRecord, with
 * a save button, a password box and its edit text, a record filter, a record list and a container.
 * bind resolves the six child ids in a fixed order and throws NullPointerException naming the
 * first one missing. inflate builds the view unattached, optionally adds it to the parent, then
 * calls bind.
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
import cn.ralvovex.bodyknows.widget.BaseEditText;
import cn.ralvovex.bodyknows.widget.RecordFilter;
import cn.ralvovex.bodyknows.widget.RecordList;
import cn.ralvovex.bodyknows.widget.SaveButton;

public final class FragmentRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SaveButton buttonView;

  @NonNull
  public final ConstraintLayout fragmentRecord;

  @NonNull
  public final LinearLayout passwordBox;

  @NonNull
  public final BaseEditText passwordText;

  @NonNull
  public final RecordFilter recordFilter;

  @NonNull
  public final RecordList recordList;

  @NonNull
  public final LinearLayout viewBox;

  private FragmentRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull SaveButton buttonView, @NonNull ConstraintLayout fragmentRecord,
      @NonNull LinearLayout passwordBox, @NonNull BaseEditText passwordText,
      @NonNull RecordFilter recordFilter, @NonNull RecordList recordList,
      @NonNull LinearLayout viewBox) {
    this.rootView = rootView;
    this.buttonView = buttonView;
    this.fragmentRecord = fragmentRecord;
    this.passwordBox = passwordBox;
    this.passwordText = passwordText;
    this.recordFilter = recordFilter;
    this.recordList = recordList;
    this.viewBox = viewBox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself; the explicit addView
    // attaches it, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup writes its id into id before searching, so on failure the exception reports
      // exactly the view that was absent.
      id = R.id.button_view;
      SaveButton buttonView = ViewBindings.findChildViewById(rootView, id);
      if (buttonView == null) {
        break missingId;
      }

      // fragmentRecord is only the root cast, not a lookup, so it cannot trigger the missing-id
      // path.
      ConstraintLayout fragmentRecord = (ConstraintLayout) rootView;

      id = R.id.password_box;
      LinearLayout passwordBox = ViewBindings.findChildViewById(rootView, id);
      if (passwordBox == null) {
        break missingId;
      }

      id = R.id.password_text;
      BaseEditText passwordText = ViewBindings.findChildViewById(rootView, id);
      if (passwordText == null) {
        break missingId;
      }

      id = R.id.record_filter;
      RecordFilter recordFilter = ViewBindings.findChildViewById(rootView, id);
      if (recordFilter == null) {
        break missingId;
      }

      id = R.id.record_list;
      RecordList recordList = ViewBindings.findChildViewById(rootView, id);
      if (recordList == null) {
        break missingId;
      }

      id = R.id.view_box;
      LinearLayout viewBox = ViewBindings.findChildViewById(rootView, id);
      // Example: with every other view present but view_box absent, id is R.id.view_box here and
      // the thrown message ends with its resource name.
      if (viewBox == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView for getRoot and once as fragmentRecord.
      return new FragmentRecordBinding((ConstraintLayout) rootView, buttonView, fragmentRecord,
          passwordBox, passwordText, recordFilter, recordList, viewBox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
