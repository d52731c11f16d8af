/*
 * Data-binding base for the dialog_vip_redeem layout: it holds two SaveButtons and a bindable
 * ViewModel, while a subclass supplies setViewModel. The static inflate and bind overloads
 * delegate to ViewDataBinding.inflateInternal or to the inherited bind, passing the layout id, and
 * cast the result to this type; the overloads without a component use DataBindingUtil's default
 * one.
 */
package cn.ralvovex.bodyknows.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.ralvovex.bodyknows.R;
import cn.ralvovex.bodyknows.dialogs.vip.ViewModel;
import cn.ralvovex.bodyknows.widget.SaveButton;

public abstract class DialogVipRedeemBinding extends ViewDataBinding {
  @NonNull
  public final SaveButton redeemCancelBtn;

  @NonNull
  public final SaveButton redeemOkBtn;

  /**
   * getViewModel returns this field as is, so it reads null while nothing has been assigned.
   */
  @Bindable
  protected ViewModel mViewModel;

  protected DialogVipRedeemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SaveButton redeemCancelBtn, SaveButton redeemOkBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.redeemCancelBtn = redeemCancelBtn;
    this.redeemOkBtn = redeemOkBtn;
  }

  public abstract void setViewModel(@Nullable ViewModel viewModel);

  @Nullable
  public ViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static DialogVipRedeemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Unlike the view-binding classes, attachToRoot goes straight to the library call, which does
    // both inflating and attaching.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogVipRedeemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogVipRedeemBinding>inflateInternal(inflater, R.layout.dialog_vip_redeem, root, attachToRoot, component);
  }

  @NonNull
  public static DialogVipRedeemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogVipRedeemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogVipRedeemBinding>inflateInternal(inflater, R.layout.dialog_vip_redeem, null, false, component);
  }

  @NonNull
  public static DialogVipRedeemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogVipRedeemBinding bind(@NonNull View view, @Nullable Object component) {
    // Delegates to ViewDataBinding's static bind with the layout id so the library creates the
    // matching binding, then narrows it to this type.
    return (DialogVipRedeemBinding)bind(component, view, R.layout.dialog_vip_redeem);
  }
}
