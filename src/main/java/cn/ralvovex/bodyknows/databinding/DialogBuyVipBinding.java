/*
 * Declares the typed views of the dialog_buy_vip layout and a bindable ViewModel slot, and leaves
 * setViewModel to the concrete subclass. The inflate overloads all reach
 * ViewDataBinding.inflateInternal with this layout id. When no component is given, they use the
 * library's default binding component. bind does the same for an existing view through
 * ViewDataBinding's protected bind. Callers then set the view model, so that click handlers in the
 * subclass can reach it.
 */
package cn.ralvovex.bodyknows.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.ralvovex.bodyknows.R;
import cn.ralvovex.bodyknows.dialogs.vip.ViewModel;

public abstract class DialogBuyVipBinding extends ViewDataBinding {
  @NonNull
  public final TextView buttonBuy;

  @NonNull
  public final ImageView checkBox;

  @NonNull
  public final ImageView iconTitle;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final TextView vipAgree;

  @NonNull
  public final LinearLayout vipAgreeContent;

  @NonNull
  public final TextView vipRedeemTextview;

  /**
   * Written by the subclass's setViewModel and read by getViewModel; null until a model is set.
   */
  @Bindable
  protected ViewModel mViewModel;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields the subclass tracks; the
   * view arguments arrive already resolved by the subclass.
   */
  protected DialogBuyVipBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView buttonBuy, ImageView checkBox, ImageView iconTitle, RecyclerView listView,
      TextView vipAgree, LinearLayout vipAgreeContent, TextView vipRedeemTextview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonBuy = buttonBuy;
    this.checkBox = checkBox;
    this.iconTitle = iconTitle;
    this.listView = listView;
    this.vipAgree = vipAgree;
    this.vipAgreeContent = vipAgreeContent;
    this.vipRedeemTextview = vipRedeemTextview;
  }

  /**
   * Implemented by the subclass so that setting a model also marks it dirty and schedules a
   * rebind, not only stores the reference.
   */
  public abstract void setViewModel(@Nullable ViewModel viewModel);

  @Nullable
  public ViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static DialogBuyVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the component registered with DataBindingUtil, which is null when none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogBuyVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding object made for it, cast to this
    // type.
    return ViewDataBinding.<DialogBuyVipBinding>inflateInternal(inflater, R.layout.dialog_buy_vip, root, attachToRoot, component);
  }

  @NonNull
  public static DialogBuyVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogBuyVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogBuyVipBinding>inflateInternal(inflater, R.layout.dialog_buy_vip, null, false, component);
  }

  public static DialogBuyVipBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogBuyVipBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view whose layout maps to a DialogBuyVipBinding.
    return (DialogBuyVipBinding)bind(component, view, R.layout.dialog_buy_vip);
  }
}
