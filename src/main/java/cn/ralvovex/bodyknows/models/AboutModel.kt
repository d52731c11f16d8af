/*
 * Sends a GET to notcheck/about and unwraps the Respond envelope, so the callback gets only the
 * About payload, or null when there is no response body.
 */
package cn.ralvovex.bodyknows.models

import cn.ralvovex.bodyknows.entitys.Respond
import cn.ralvovex.bodyknows.entitys.api.About
import cn.ralvovex.bodyknows.utils.ResCallBack

class AboutModel : RequestModel() {

    fun about(cb: (Boolean, About?, Error?) -> Unit) {
        this.request(
            "notcheck/about",
            "GET",
                null,
            null,
            object : ResCallBack<Respond<About>>() {
                override fun onComplete(b: Boolean, data: Respond<About>?, err: Error?) {
                    cb(b, data?.data, err)
                }
            },
            true,
            true
        )
    }
}
