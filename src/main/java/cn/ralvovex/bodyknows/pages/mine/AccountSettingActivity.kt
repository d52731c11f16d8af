/*
 * Shows which phone number and WeChat account the user has bound, lets them bind, change or unbind
 * either one, and lets them log out. In onCreate the activity registers with EventBus, then init
 * fetches the binding info through BindModel, fills both rows and caches the names in phone and
 * wechatAccount. setListener wires one shared ConfirmDialog, and its confirm branch depends on
 * bindType, which is set by whichever row was tapped last. Binding WeChat starts a WechatModel
 * login, and the result comes back later as a WechatLoginEvent. onWechatEvent sends that code to
 * bindWechat and then reruns init.
 */
package cn.ralvovex.bodyknows.pages.mine

import android.content.Intent
import android.os.Bundle

import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.databinding.ActivityAccountSettingBinding
import cn.ralvovex.bodyknows.dialogs.ConfirmDialog
import cn.ralvovex.bodyknows.dialogs.PhoneChangeDialog
import cn.ralvovex.bodyknows.entitys.LogoutSuccessEvent
import cn.ralvovex.bodyknows.entitys.WechatLoginEvent
import cn.ralvovex.bodyknows.models.BindModel
import cn.ralvovex.bodyknows.models.UserModel
import cn.ralvovex.bodyknows.models.WechatModel
import cn.ralvovex.bodyknows.pages.base.FullScreenActivity
import cn.ralvovex.bodyknows.pages.main.MainActivity
import cn.ralvovex.bodyknows.utils.ToastUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class AccountSettingActivity : FullScreenActivity() {

    private val TAG = AccountSettingActivity::class.java.simpleName
    /**
     * One instance serves the fetch in init, the unbind in the dialog callback and the bind in
     * onWechatEvent.
     */
    private val bindModel = BindModel()
    /**
     * Holds the bound phone name, or is empty when none is bound. The phone click handler uses it
     * to pick the confirm text, and it is passed to PhoneChangeDialog.
     */
    var phone = ""
    /**
     * An empty value means WeChat is not bound. Both the click handler and the dialog callback use
     * it to choose between binding and unbinding.
     */
    var wechatAccount = ""
    val binding by lazy { ActivityAccountSettingBinding.inflate(layoutInflater) }
    val context by lazy { this }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // The guard stops a second register call, which EventBus rejects with an exception if the
        // subscriber is already registered.
        if (!EventBus.getDefault().isRegistered(this@AccountSettingActivity)) {
            EventBus.getDefault().register(this@AccountSettingActivity)
        }

        // Until the fetch in init completes, phone and wechatAccount stay empty, so a tap before
        // then is handled as if nothing were bound.
        init()
        setListener()
    }

    fun init() {

        bindModel.userInfo(false) { isSuccess, bind, error ->
            if (isSuccess) {

                // The safe-call chain sends a null bind, a null account or a blank name to the
                // not-bound branch. For example, a name of "  " is shown as not bound.
                if (!bind?.account?.name.isNullOrBlank()) {
                    bind?.account?.name?.let {
                        binding.phoneNumber.setValue(it, getColor(R.color.title))
                        phone = it
                    }
                } else {
                    // This reset matters because init reruns after a phone change or a WeChat
                    // bind, and an earlier value must not stay cached.
                    phone = ""
                    binding.phoneNumber.setValue(
                        getString(R.string.bind_not_bind), getColor(R.color.border_alpha_15)
                    )
                }

                if (!bind?.wx?.name.isNullOrBlank()) {
                    bind?.wx?.name?.let {
                        binding.wechat.setValue(it, getColor(R.color.title))
                        wechatAccount = it
                    }
                } else {
                    wechatAccount = ""
                    binding.wechat.setValue(
                        getString(R.string.bind_not_bind), getColor(R.color.border_alpha_15)
                    )
                }
            } else {
                // On failure with no message a plain failure text shows.
                showToast(error?.message ?: getString(R.string.toast_fetch_user_fail))
            }
        }
    }


    private fun setListener() {
        // bindType = 0 为初始化情况
        // bindType = 1 为手机号操作
        // bindType = 2 为微信操作
        var bindType = 0
        val dialog = ConfirmDialog(this@AccountSettingActivity)
        dialog.setCallBack { status, _ ->
            when (status) {
                // Only status 1 triggers an action; any other status leaves everything unchanged.
                1 -> {
                    when (bindType) {
                        1 -> {

                            // When the phone dialog reports status 1, init reloads both rows from
                            // the server.
                            PhoneChangeDialog(context, phone).setCallBack { status, _ ->
                                when (status) {
                                    1 -> {
                                        init()
                                    }
                                }
                            }.show()

                        }

                        2 -> {
                            // The account is checked again at confirm time. If it is blank, a
                            // login starts, and its result arrives later through onWechatEvent.
                            if (wechatAccount.isBlank()) {
                                WechatModel.getInstance().login()
                            } else {
                                // On success the row and the cache are cleared locally, without
                                // fetching again.
                                bindModel.unBindWechat(true) { isSuccess, error ->
                                    if (isSuccess) {
                                        binding.wechat.setValue(
                                            getString(R.string.bind_not_bind),
                                            getColor(R.color.border_alpha_15)
                                        )
                                        wechatAccount = ""
                                        showToast(getString(R.string.unbind_success))
                                    } else {
                                        showToast(error?.message ?: getString(R.string.unbind_fail))
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        binding.phoneNumber.setOnClickListener {
            bindType = 1
            dialog.show()
            dialog.setText(
                getString(R.string.bind_tip),
                if (phone.isBlank()) getString(R.string.bind_phone_confirm) else getString(R.string.bind_phone_change),
                getString(R.string.cancel),
                getString(R.string.query)
            )
        }

        binding.wechat.setOnClickListener {
            bindType = 2
            if (wechatAccount.isBlank()) {
                // When WeChat is not installed, only a toast appears and no dialog opens. The
                // unbind path below does not check for installation.
                if (!WechatModel.getInstance().isWechatInstall()) {
                    showToast(getString(R.string.bind_wechat_not_install))
                } else {
                    dialog.show()
                    dialog.setText(
                        getString(R.string.bind_tip),
                        getString(R.string.bind_wechat_confirm),
                        getString(R.string.cancel),
                        getString(R.string.query)
                    )
                }
            } else {
                dialog.show()
                dialog.setText(
                    getString(R.string.unbind_tip),
                    getString(R.string.unbind_wechat_confirm)
                        .replace("{account}", wechatAccount),
                    getString(R.string.cancel),
                    getString(R.string.query)
                )
            }

        }

        binding.logOut.setOnClickListener {
            // 注销账号
            UserModel.getInstance().logout(true, cb = { isSuccess, error ->
                if (isSuccess) {
                    // The logout event is posted before navigating away, so that its subscribers
                    // hear about it first.
                    EventBus.getDefault().post(LogoutSuccessEvent())
                    backToHome()
                } else {
                    // When the error has no message, a plain logout-failure text is shown instead.
                    ToastUtil.show(
                        context,
                        error?.message ?: getString(R.string.toast_logout_fail)
                    )

                }
            })
        }

    }

    fun backToHome() {
        val intent = Intent(this@AccountSettingActivity, MainActivity::class.java)
        // NEW_TASK together with CLEAR_TASK empties the back stack, so MainActivity becomes the
        // only activity, and this one is finished along with the rest.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        context.startActivity(intent)
        // Passing 0 for both animations makes the switch happen with no transition.
        context.overridePendingTransition(0, 0)
    }


    override fun onDestroy() {
        super.onDestroy()
        // This unregisters the subscription made in onCreate.
        EventBus.getDefault().unregister(this@AccountSettingActivity)
    }


    /**
     * The handler binds only when the event carries a code and the user is logged in; otherwise
     * the event is ignored without any message. On success, init refreshes both rows before the
     * toast appears.
     */
    @Subscribe
    fun onWechatEvent(ev: WechatLoginEvent) {
        ev?.apply {
            code?.let {
                if (UserModel.getInstance().isLogined()) {
                    bindModel.bindWechat(true, it) { isSuccess, error ->
                        if (isSuccess) {
                            init()
                            showToast(getString(R.string.bind_success))
                        } else {
                            showToast(error?.message ?: getString(R.string.bind_fail))
                        }
                    }
                }
            }
        }
    }
}
