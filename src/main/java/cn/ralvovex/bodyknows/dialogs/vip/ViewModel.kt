/*
 * Redeem-code logic behind the VIP redeem dialog, with the code held in an observable field for
 * data binding. onStartRedeem checks the code and sends it to VipModel. On success it logs in
 * again to refresh the user, and if the user is now VIP it posts a PaySuccessEvent, which the open
 * dialog receives. The context is held weakly, so toasts and dialogs are skipped once it is gone.
 */
package cn.ralvovex.bodyknows.dialogs.vip

import android.content.Context
import androidx.databinding.ObservableField
import cn.ralvovex.bodyknows.entitys.PaySuccessEvent
import cn.ralvovex.bodyknows.models.UserModel
import cn.ralvovex.bodyknows.models.VipModel
import cn.ralvovex.bodyknows.utils.ToastUtil
import org.greenrobot.eventbus.EventBus
import java.lang.ref.WeakReference

class ViewModel(var ctx: WeakReference<Context>) {

    private val vipModel = VipModel()

    val redeemCode = ObservableField("")

    /**
     * Only type 4 opens the redeem dialog; any other value does nothing.
     */
    fun onAgreementClick(type: Int) {
        when (type) {
            4 -> {
                // 兑换码
                this.onVipRedeemClick()
            }
        }
    }


    private fun onVipRedeemClick() {
        this.ctx.get()?.let {
            VipRedeemDialog(it).show()
        }
    }

    fun onStartRedeem() {
        // Only an empty string stops here; a null value still goes on to the request.
        if (redeemCode.get()?.isEmpty() == true) {
            showToast("请输入兑换码")
            return
        }
        vipModel.fetchRedeemCode(true, this.redeemCode.get()) { success, _, error ->
            if (success) {
                // The callback is empty because the event posting happens inside checkVip.
                checkVip {  }
                return@fetchRedeemCode
            }
            error?.localizedMessage?.let {
                showToast(it)
            }
        }
    }

    private fun checkVip(cb: (Boolean) -> Unit) {
        UserModel.getInstance().autoLogin { success, error ->
            val isVip = UserModel.getInstance().isVip()
            if (isVip) {
                // 触发支付成功回调
                noticePaySuccess()
            }
            cb(isVip)
        }
    }

    private fun noticePaySuccess() {
        val event = PaySuccessEvent()
        event.eventType = 2
        EventBus.getDefault().post(event)
    }

    fun showToast(msg: String) {
        ToastUtil.show(this.ctx.get(), msg)
    }
}
