/*
 * Shows a loading dialog, waits two seconds, then asks AlipayModel.checkVip for the payment result
 * and closes itself when its callback runs.
 */
package cn.ralvovex.bodyknows.alipay

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import cn.ralvovex.bodyknows.dialogs.LoadingDialog
import cn.ralvovex.bodyknows.models.AlipayModel

/**
 * 阿里订单支付支付结果的页面，通过接口查询支付的结果
 */
class AliPayResultActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState) // 等待弹窗
        LoadingDialog(this).show()
        // Main-looper Handler, so the delayed checkVip runs on the UI thread.
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({ checkVip() }, 2000)
    }

    private fun checkVip() {
        AlipayModel.getInstance().checkVip {
            finish()
        }
    }
}
