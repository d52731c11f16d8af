/*
 * Starts Alipay payments in one of two ways. An alipays URI is opened as a system view intent. Any
 * other order string goes to the Alipay SDK's PayTask on a worker thread. The SDK result returns
 * through a main-looper handler: on status "9000", if agreementStatus is set, checkVip re-logs in
 * and posts PaySuccessEvent once the user is VIP. One shared instance is reached through
 * getInstance.
 */
package cn.ralvovex.bodyknows.models

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import cn.ralvovex.bodyknows.entitys.PaySuccessEvent
import com.alipay.sdk.app.PayTask
import kotlin.LazyThreadSafetyMode
import org.greenrobot.eventbus.EventBus

class AlipayModel {

    /**
     * Bound to the main looper, so the SDK result handled here runs on the main thread even though
     * payV2 runs on a worker thread.
     */
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            print(msg.toString())
            val payResult = msg.obj
            // Only a Map result is inspected; other result types, and any status other than
            // "9000", are ignored silently.
            if (payResult is Map<*, *>) {
                if (payResult["resultStatus"] == "9000") {
                    if (ValueStorageModel.getInstance().agreementStatus) {
                        // The callback is empty here; the only visible effect of this path is the
                        // PaySuccessEvent posted inside checkVip.
                        this@AlipayModel.checkVip {  }
                    }
                }
            }
        }
    }

    /**
     * Re-logs in to refresh user state, then posts PaySuccessEvent only if the user is now VIP.
     */
    fun checkVip(cb:(isVip: Boolean) ->Unit) {
        // The login success flag is ignored; VIP status is read from UserModel after the call,
        // whatever the outcome.
        UserModel.getInstance().autoLogin { b, _ ->
            val isVip = UserModel.getInstance().isVip()
            if (isVip) {
                this@AlipayModel.noticePaySuccess()
            }
            cb(isVip)
        }
    }

    private fun noticePaySuccess() {
        EventBus.getDefault().post(PaySuccessEvent())
    }

    @Throws(Exception::class)
    fun startAliPay(context: Context, alipayInfo: String) {
        if (alipayInfo.isEmpty()) {
            throw Exception("alipayInfo null")
        }
        // A string with the alipays prefix is treated as a deep link to the Alipay app; anything
        // else is treated as an SDK order string.
        if (alipayInfo.startsWith("alipays")) {
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW, Uri.parse(alipayInfo)
                )
            )
        } else {
            startPlayWithSDK(context,alipayInfo)
        }
    }

    fun startPlayWithSDK(context: Context, alipayInfo: String) {
        val runnable = Runnable {
            // Precondition: context must be an Activity, or the cast fails on the worker thread.
            val alipay = PayTask(context as Activity)
            val result = alipay.payV2(alipayInfo, true)
            val msg = Message()
            // The handler never checks this what value; it only looks at obj.
            msg.what = 100
            msg.obj = result
            mHandler.sendMessage(msg)
        }
        Thread(runnable).start()
    }


    fun checkAliPayInstalled(context: Context): Boolean {
        val uri = Uri.parse("alipays://platformapi/startApp")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // Returns true when some installed activity can handle the alipays scheme.
        val componentName = intent.resolveActivity(context.packageManager)
        return componentName != null
    }

    companion object {
        /**
         * SYNCHRONIZED makes concurrent first calls to getInstance create a single AlipayModel.
         */
        private val instance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AlipayModel()
        }

        fun getInstance() = instance.value
    }
}
