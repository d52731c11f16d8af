/*
 * Runs account-binding operations: fetching user info, changing the phone number, binding and
 * unbinding WeChat, and writing off the account. Each sends a POST through the inherited request
 * method and passes the caller's loading flag as the final argument. userInfo passes the unwrapped
 * Bind payload to its callback. The other methods report only the success flag and error; they
 * discard the Boolean body.
 */
package cn.ralvovex.bodyknows.models

import cn.ralvovex.bodyknows.entitys.Respond
import cn.ralvovex.bodyknows.entitys.api.Bind
import cn.ralvovex.bodyknows.utils.ResCallBack
import com.google.gson.Gson

class BindModel : RequestModel() {

    fun userInfo(loading: Boolean, cb: (Boolean, Bind?, Error?) -> Unit) {
        this.request(
            "userInfo",
            "POST",
            null,
            null,
            object : ResCallBack<Respond<Bind>>() {
                // data?.data lets the callback receive null both when there is no response and
                // when the envelope carries no payload.
                override fun onComplete(b: Boolean, data: Respond<Bind>?, err: Error?) {
                    cb(b, data?.data, err)
                }
            },
            true,
            loading
        )
    }

    fun changePhone(loading: Boolean, account: String, code: String, cb: (Boolean, Error?) -> Unit) {
        // Serialized with Gson into a JSON object body holding the account and code keys.
        val params = mapOf(
            "account" to account,
            "code" to code
        )

        this.request(
            "sms/change",
            "POST",
            Gson().toJson(params),
            null,
            object : ResCallBack<Respond<Boolean>>() {
                override fun onComplete(b: Boolean, data: Respond<Boolean>?, err: Error?) {
                    // The server's Boolean result is dropped, so callers see only the
                    // transport-level success flag b.
                    cb(b, err)
                }
            },
            true,
            loading
        )
    }


    fun bindWechat(loading: Boolean, code: String, cb: (Boolean, Error?) -> Unit) {
        // The code travels only in the query string; this request has no body.
        this.request(
            "wx/bind?code=" + code,
            "POST",
            null,
            null,
            object : ResCallBack<Respond<Boolean>>() {
                override fun onComplete(b: Boolean, data: Respond<Boolean>?, err: Error?) {
                    cb(b, err)
                }
            },
            true,
            loading
        )
    }

    fun unBindWechat(loading: Boolean, cb: (Boolean, Error?) -> Unit) {
        this.request(
            "wx/unbind",
            "POST",
            null,
            null,
            object : ResCallBack<Respond<Boolean>>() {
                override fun onComplete(b: Boolean, data: Respond<Boolean>?, err: Error?) {
                    cb(b, err)
                }
            },
            true,
            loading
        )
    }

    /**
     * Takes no account identifier; the request names only the writeoff path.
     */
    fun writeOff(loading: Boolean, cb: (Boolean, Error?) -> Unit) {
        this.request(
            "writeoff",
            "POST",
            null,
            null,
            object : ResCallBack<Respond<Boolean>>() {
                override fun onComplete(b: Boolean, data: Respond<Boolean>?, err: Error?) {
                    cb(b, err)
                }
            },
            true,
            loading
        )
    }
}
