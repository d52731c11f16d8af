package cn.ralvovex.bodyknows.models

import android.content.Context
import android.util.Log
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.PushAgent
import com.umeng.message.api.UPushRegisterCallback

/**
 * Umeng start-up: preInit before the user agrees is allowed, init and the push registration come
 * after. The registration id is read later from PushAgent for updateDeviceToken.
 */
object PushHelper {
    private const val TAG = "PushHelper"

    // The app's Umeng appkey and push secret go here
    private const val APP_KEY = "YOUR_UMENG_APP_KEY"
    private const val MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET"
    private const val CHANNEL = "Umeng"

    fun preInit(context: Context) {
        // Records only the key and channel; the full init happens in init.
        UMConfigure.preInit(context, APP_KEY, CHANNEL)
    }

    fun init(context: Context) {
        // MESSAGE_SECRET is what enables push; init must come before the register call below.
        UMConfigure.init(context, APP_KEY, CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, MESSAGE_SECRET)
        // The callback only logs. The token is read from PushAgent later, not kept here.
        PushAgent.getInstance(context).register(object : UPushRegisterCallback {
            override fun onSuccess(deviceToken: String) {
                Log.d(TAG, "register: $deviceToken")
            }

            override fun onFailure(errCode: String, errDesc: String) {
                Log.e(TAG, "register failed: $errCode $errDesc")
            }
        })
    }
}
