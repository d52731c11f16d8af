/*
 * Concrete binding for the buy-VIP dialog; it attaches one click listener to the redeem text and
 * routes clicks to the current view model. The constructor maps the layout's views into an array
 * and assigns them by index. It then calls invalidateAll, whose dirty bit makes the first
 * executeBindings pass install the listener. Setting the view model only stores it and flags a
 * change. The click callback reads mViewModel when the click happens, so the latest model receives
 * it. mDirtyFlags is shared state guarded by synchronizing on this.
 */
package cn.ralvovex.bodyknows.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.ralvovex.bodyknows.BR;
import cn.ralvovex.bodyknows.R;
import cn.ralvovex.bodyknows.generated.callback.OnClickListener;

public class DialogBuyVipBindingImpl extends DialogBuyVipBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to their slots in the bindings array; slots 0 and 1 are not listed and are
        // read by index in the constructor as the container and the redeem text.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.icon_title, 2);
        sViewsWithIds.put(R.id.list_view, 3);
        sViewsWithIds.put(R.id.button_buy, 4);
        sViewsWithIds.put(R.id.vip_agree_content, 5);
        sViewsWithIds.put(R.id.check_box, 6);
        sViewsWithIds.put(R.id.vip_agree, 7);
    }
    @NonNull
    private final android.widget.LinearLayout container;
    @Nullable
    private final android.view.View.OnClickListener vipRedeemClickListener;

    public DialogBuyVipBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of 8 slots, indexes 0 to 7, matching the highest slot in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private DialogBuyVipBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each index follows sViewsWithIds: button_buy was put at 4, so bindings[4] becomes
        // buttonBuy. A local field count of 0 means no observable fields are tracked.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[1]
            );
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.vipRedeemTextview.setTag(null);
        setRootTag(root);
        // listeners
        vipRedeemClickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs, dropping any pending viewModel bit; nothing is lost,
                // since executeBindings acts only on bit 0x2.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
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
            // Bit 0x1 records the model change; notifyPropertyChanged lets observers of this
            // binding see BR.viewModel update.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a flag set while bindings run
            // triggers another pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only the invalidate bit attaches the listener; a new view model needs no work here
        // because the callback looks it up at click time.
        if ((dirtyFlags & 0x2L) != 0) {

            this.vipRedeemTextview.setOnClickListener(vipRedeemClickListener);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View view) {
        // Read once into a local, so the null check and the call use the same model; with no model
        // set, the click does nothing.
        cn.ralvovex.bodyknows.dialogs.vip.ViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.onAgreementClick(4);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
