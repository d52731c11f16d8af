/*
 * Keeps the redeem-code edit text and the view model's redeemCode observable field in step in both
 * directions. Pending work is kept as bits in dirtyFlags: 0x1 when the observed field reports a
 * change, 0x2 when a new view model is set, and 0x4 from invalidateAll. executeBindings takes and
 * clears those bits under the object lock. It then pushes the field value into the view, and on a
 * full invalidation it installs the text watcher whose listener writes user edits back into the
 * field.
 */
package cn.ralvovex.bodyknows.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.ralvovex.bodyknows.BR;
import cn.ralvovex.bodyknows.R;

public class DialogVipRedeemBindingImpl extends DialogVipRedeemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the two buttons are looked up by id; they land in binding slots 2 and 3, while
        // slots 0 and 1 hold the tagged container and edit text.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.redeem_cancel_btn, 2);
        sViewsWithIds.put(R.id.redeem_ok_btn, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout container;
    @NonNull
    private final cn.ralvovex.bodyknows.widget.BaseEditText redeemCodeView;
    // Inverse Binding Event Handlers
    // Writes the edited text back into viewModel.redeemCode
    private InverseBindingListener redeemCodeTextChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs on each text edit once the watcher is installed; the value written here comes
            // back through onFieldChange as bit 0x1 and a rebind.
            String redeemCodeText = TextViewBindingAdapter.getTextString(redeemCodeView);
            // localize variables for thread safety
            // viewModel
            cn.ralvovex.bodyknows.dialogs.vip.ViewModel viewModel = mViewModel;
            // viewModel.redeemCode
            androidx.databinding.ObservableField<java.lang.String> viewModelRedeemCode = null;

            // With a null view model or a null field, the edit is dropped without any write.
            if (viewModel != null) {

                viewModelRedeemCode = viewModel.getRedeemCode();

                if (viewModelRedeemCode != null) {

                    viewModelRedeemCode.set(redeemCodeText);
                }
            }
        }
    };
    // Binding Source Count
    private static final int BINDING_SOURCE_COUNT = 1;
    // Dirty Flag being set.
    private long dirtyFlags = -1;
    // constructor
    public DialogVipRedeemBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots are mapped: the root container, the edit text and the two buttons.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private DialogVipRedeemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, BINDING_SOURCE_COUNT
            , (cn.ralvovex.bodyknows.widget.SaveButton) bindings[2]
            , (cn.ralvovex.bodyknows.widget.SaveButton) bindings[3]
            );
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.redeemCodeView = (cn.ralvovex.bodyknows.widget.BaseEditText) bindings[1];
        this.redeemCodeView.setTag(null);
        setRootTag(root);
        // Sets only bit 0x4, so the first executeBindings both reads the field and attaches the
        // text watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than or-ing still drives every branch, because 0x4 falls inside
                // the 0x7 mask used for the text update.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((cn.ralvovex.bodyknows.dialogs.vip.ViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable cn.ralvovex.bodyknows.dialogs.vip.ViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // Bit 0x2 reloads the text on the next pass but does not reattach the watcher, since
            // that branch needs 0x4.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the redeemCode field registered in executeBindings; any other slot reports no
        // change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelRedeemCode((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelRedeemCode(androidx.databinding.ObservableField<java.lang.String> viewModelRedeemCode, int fieldId) {
        // Only fieldId 0 marks the field dirty; any other id is ignored and returns false.
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying the flags and zeroing them inside the lock means changes that arrive during
            // this pass set fresh bits and cause another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // viewModel or viewModel.redeemCode changed
        long viewModelDirtyFlags = dirtyFlags & 0x7L;

        java.lang.String viewModelRedeemCodeGet = null;
        cn.ralvovex.bodyknows.dialogs.vip.ViewModel viewModel = mViewModel;
        // viewModel.redeemCode
        androidx.databinding.ObservableField<java.lang.String> viewModelRedeemCode = null;

        // Example: after setViewModel the flags are 0x2, and 0x2 & 0x7 is non-zero, so the field
        // is re-read and the text set. Because 0x2 & 0x4 is zero, the watcher is left as it is.
        if ((viewModelDirtyFlags) != 0) {
                if (viewModel != null) {
                    // read viewModel.redeemCode
                    viewModelRedeemCode = viewModel.getRedeemCode();
                }
                // Re-registering slot 0 moves the change listener to the current field, or drops
                // it when viewModelRedeemCode is null.
                updateRegistration(0, viewModelRedeemCode);

                if (viewModelRedeemCode != null) {
                    // read viewModel.redeemCode.get()
                    viewModelRedeemCodeGet = viewModelRedeemCode.get();
                }
        }
        if ((viewModelDirtyFlags) != 0) {
            // TextViewBindingAdapter.setText skips the update when the text already matches, which
            // stops a user edit that returns through the field from being written into the view
            // again.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.redeemCodeView, viewModelRedeemCodeGet);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.redeemCodeView, null, null, null, redeemCodeTextChanged);
        }
    }
}
