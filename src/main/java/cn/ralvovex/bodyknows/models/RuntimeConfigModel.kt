/*
 * Asks the server whether the redeem entry is enabled on Android and reduces the answer to a
 * single Boolean for the caller. The call sends the stored token and shows no loading indicator.
 */
package cn.ralvovex.bodyknows.models

import cn.ralvovex.bodyknows.entitys.Respond
import cn.ralvovex.bodyknows.utils.ResCallBack

class RuntimeConfigModel : RequestModel() {

    fun redeemEntry(cb: (Boolean) -> Unit) {
        var params = mapOf(
            "deviceType" to "Android",
        )
        request("notcheck/runtime-config/redeem-entry", "GET", params, null,
            object : ResCallBack<Respond<Any>>(){
                override fun onComplete(succ: Boolean, data: Respond<Any>?, err: Error?) {
                    val value = data?.data
                    // The payload may be a map, true only when its "enabled" value is exactly
                    // true, or a bare Boolean. Anything else, including null, gives false.
                    val result = when (value) {
                        is Map<*, *> -> value["enabled"] == true
                        is Boolean -> value
                        else -> false
                    }
                    cb.invoke(succ && result)
                }
            }, true, false)
    }
}
