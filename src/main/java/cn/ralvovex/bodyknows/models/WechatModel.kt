package cn.ralvovex.bodyknows.models

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * WeChat login and share through the OpenSDK; the results come back to wxapi.WXEntryActivity.
 */
class WechatModel {
    private var api: IWXAPI? = null

    fun register(context: Context) {
        // Created once, on the application context, so no activity is held; registerApp still runs
        // on every call.
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context.applicationContext, APP_ID, true)
        }
        api?.registerApp(APP_ID)
    }

    fun handleIntent(intent: Intent, handler: IWXAPIEventHandler) {
        // Does nothing until register has run, because api is still null.
        api?.handleIntent(intent, handler)
    }

    fun isWechatInstall(): Boolean {
        // Also false before register.
        return api?.isWXAppInstalled == true
    }

    /**
     * Asks WeChat for an auth code; it arrives as a WechatLoginEvent.
     */
    fun login() {
        val req = SendAuth.Req()
        // This scope gives an auth code with which the user's profile can be read, not just an id.
        req.scope = "snsapi_userinfo"
        api?.sendReq(req)
    }

    /**
     * Shares an image to a scene (0: chat); path, when given, is where the image is stored.
     */
    fun share(scene: Int, bitmap: Bitmap, path: String?) {
        val image = WXImageObject(bitmap)
        path?.let { image.imagePath = it }
        val message = WXMediaMessage(image)
        // The longer side becomes THUMB_SIZE, e.g. 1080x1920 gives scale 150/1920 = 0.078125 and a
        // 84x150 thumb.
        val scale = THUMB_SIZE.toFloat() / maxOf(bitmap.width, bitmap.height)
        message.setThumbImage(
            Bitmap.createScaledBitmap(
                bitmap,
                maxOf(1, (bitmap.width * scale).toInt()),
                maxOf(1, (bitmap.height * scale).toInt()),
                true
            )
        )
        val req = SendMessageToWX.Req()
        // A distinct transaction per request lets a response be matched to its request.
        req.transaction = "img" + System.currentTimeMillis()
        req.message = message
        req.scene = scene
        api?.sendReq(req)
    }

    companion object {
        // The app's WeChat Open Platform id goes here
        private const val APP_ID = "YOUR_WECHAT_APP_ID"
        private const val THUMB_SIZE = 150

        /**
         * One instance per process, built on the first getInstance.
         */
        private val instance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            WechatModel()
        }

        fun getInstance() = instance.value
    }
}
