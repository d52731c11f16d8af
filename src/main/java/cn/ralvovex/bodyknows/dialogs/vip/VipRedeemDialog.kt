/*
 * A centered dialog whose layout binds to ViewModel, so the redeem code entry and the OK button
 * drive ViewModel.onStartRedeem. The dialog registers on EventBus in onCreate and unregisters in
 * onStop. A PaySuccessEvent posted after a successful redeem shows a toast and closes the dialog.
 */
package cn.ralvovex.bodyknows.dialogs.vip

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.databinding.DialogVipRedeemBinding
import cn.ralvovex.bodyknows.dialogs.BaseDialog
import cn.ralvovex.bodyknows.entitys.PaySuccessEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.lang.ref.WeakReference

class VipRedeemDialog(context: Context) : BaseDialog(context, null, 0.5f, Gravity.CENTER) {

    private val binding by lazy {
        DialogVipRedeemBinding.inflate(layoutInflater)
    }

    private val viewModel by lazy {
        // Gets the dialog's context wrapped weakly, so the view model does not hold the dialog's
        // context strongly.
        cn.ralvovex.bodyknows.dialogs.vip.ViewModel(WeakReference(context))
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        window?.setWindowAnimations(R.style.MoveToDialogAnimation)

        binding.viewModel = this.viewModel

        // Must be paired with the unregister in onStop; registering again without it would make
        // EventBus throw.
        EventBus.getDefault().register(this)

        binding.redeemCancelBtn.setOnClickListener {
            dismiss()
        }

        binding.redeemOkBtn.active()
        binding.redeemOkBtn.setOnClickListener {
            this.viewModel.onStartRedeem()
        }
    }

    @Subscribe
    fun onRedeemSuccess(event: PaySuccessEvent) {
        this.viewModel.showToast("兑换成功")
        this.dismiss()
    }

    override fun onStop() {
        super.onStop()
        binding.unbind()
        EventBus.getDefault().unregister(this)
    }
}
