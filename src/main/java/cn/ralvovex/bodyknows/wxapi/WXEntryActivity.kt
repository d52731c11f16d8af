/*
 * Receives WeChat SDK callbacks in an Activity that hands its launching intent to WechatModel,
 * with itself as handler. Auth responses have their code posted on the EventBus as a
 * WechatLoginEvent, and either callback closes the activity.
 */
package cn.ralvovex.bodyknows.wxapi

import android.app.Activity
import android.os.Bundle
import android.util.Log

import cn.ralvovex.bodyknows.entitys.WechatLoginEvent
import cn.ralvovex.bodyknows.models.WechatModel

import com.google.gson.Gson
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

import org.greenrobot.eventbus.EventBus

class WXEntryActivity : Activity(), IWXAPIEventHandler {

    private val TAG = "WXEntryActivity"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WechatModel.getInstance().register(this)
        WechatModel.getInstance().handleIntent(intent, this)
    }


    /**
     * Incoming requests are only logged as JSON before the activity closes.
     */
    override fun onReq(baseReq: BaseReq) {
        Log.e(TAG, Gson().toJson(baseReq))
        finish()
     }

    override fun onResp(baseResp: BaseResp) {
        Log.e(TAG, Gson().toJson(baseResp))
        // Only SendAuth.Resp produces an event; share and business-webview responses, and any
        // other type, are only logged.
        when (baseResp) {
            is SendAuth.Resp -> {
                // Forward the auth code to the login flow
                EventBus.getDefault().post(WechatLoginEvent(baseResp.code))
            }
            is SendMessageToWX.Resp -> {
            }
            is WXOpenBusinessWebview.Resp -> {
            }
        }
        // Runs for every response type.
        finish()
    }

}
