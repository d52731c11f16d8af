package cn.ralvovex.bodyknows;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.ralvovex.bodyknows.databinding.DialogBuyVipBindingImpl;
import cn.ralvovex.bodyknows.databinding.DialogVipRedeemBindingImpl;

/**
 * Maps the two data-binding layouts, dialog_buy_vip and dialog_vip_redeem, to their bindings by
 * the root tag each layout carries, and the BR ids to their names.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Binding needs the tag the layout puts on its root; a view whose tag does not match throws
    // instead of being bound.
    Object tag = view.getTag();
    if (layoutId == R.layout.dialog_buy_vip) {
      if ("layout/dialog_buy_vip_0".equals(tag)) {
        return new DialogBuyVipBindingImpl(component, view);
      }
      throw new IllegalArgumentException("The tag for dialog_buy_vip is invalid. Received: " + tag);
    }
    if (layoutId == R.layout.dialog_vip_redeem) {
      if ("layout/dialog_vip_redeem_0".equals(tag)) {
        return new DialogVipRedeemBindingImpl(component, view);
      }
      throw new IllegalArgumentException("The tag for dialog_vip_redeem is invalid. Received: " + tag);
    }
    // Null tells the caller that layoutId is not one of the two data-binding layouts here; it is
    // not an error.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Neither layout has a merge root, so no binding spans several root views.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if ("layout/dialog_buy_vip_0".equals(tag)) {
      return R.layout.dialog_buy_vip;
    }
    if ("layout/dialog_vip_redeem_0".equals(tag)) {
      return R.layout.dialog_vip_redeem;
    }
    // 0 stands for an unknown tag, since no resource id is 0.
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only BR._all and BR.viewModel have names; any other id gives null.
    switch (localId) {
      case BR._all:
        return "_all";
      case BR.viewModel:
        return "viewModel";
      default:
        return null;
    }
  }
}
