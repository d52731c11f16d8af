/*
 * Runs HTTP calls on a new background thread and hands each result back on the main thread.
 * request joins Config.apiUrl and the path, copies the caller's headers, and calls
 * RequestUtil.requestSync. Its inner callback turns a non-success Respond code into an error,
 * clears the login on 401 or 403, and rewrites exception-looking errors. The main-looper handler
 * then runs the caller's callback, so that callback may update the UI.
 */
package cn.ralvovex.bodyknows.models

import android.os.Handler
import android.os.Looper
import android.util.Log
import cn.ralvovex.bodyknows.App
import cn.ralvovex.bodyknows.configs.Config
import cn.ralvovex.bodyknows.entitys.Respond
import cn.ralvovex.bodyknows.entitys.TokenInvalidEvent
import cn.ralvovex.bodyknows.utils.RequestUtil
import cn.ralvovex.bodyknows.utils.ResCallBack
import org.greenrobot.eventbus.EventBus

open class RequestModel {
    val handler = Handler(Looper.getMainLooper())

    fun <T> request(
        path: String,
        method: String = "GET",
        parameter: Any? = null,
        headers: HashMap<String, String>? = null,
        handler: ResCallBack<T>,
        showError: Boolean = false,
        showLoading: Boolean = false,
    ): Thread {
        // The loading indicator is shown on the calling thread before the worker starts. It is
        // dismissed in the posted callback, so both calls happen on the main thread.
        if (showLoading) {
            App.showLoading()
        }
        val thread = Thread {
            val requestHeaders = HashMap<String, String>()
            headers?.let {
                requestHeaders.putAll(it)
            }
            val url = Config.apiUrl + path
            // The stored token is added as Authorization only when showError is true. When no
            // token is stored, the header is left out.
            if (showError) {
                UserModel.getInstance().token?.also { token ->
                    requestHeaders["Authorization"] = token
                }
            }
            RequestUtil.requestSync(url, method, parameter, requestHeaders,
                object : ResCallBack<Any>(handler.type) {
                    override fun onComplete(succ: Boolean, data: Any?, err: Error?) {
                        var error = err
                        if (data is Respond<*>) {
                            // Both 0 and 200 count as success codes. Any other code becomes an
                            // error carrying the server's message, even when the transport call
                            // succeeded.
                            if (data.code != 0 && data.code != 200) {
                                error = Error(data.message)
                            }
                            // A 401 or 403 drops the local login, resets unread messages and tells
                            // listeners the token is no longer valid. The unread count request gets
                            // the same answer, so it does not start itself again.
                            if (data.code == 403 || data.code == 401) {
                                UserModel.getInstance().cleanUserInfo()
                                if (path != "message/notread") MessageModel().notRead()
                                EventBus.getDefault().post(TokenInvalidEvent())
                            }
                        }
                        if (error != null) {
                            Log.d("request error", "onComplete: ${error}")
                        }
                        // 处理一些数据
                        if (error != null && error.message.toString().contains("Exception")) {
                            error = Error("网络错误！请稍后重试")
                        }
                        this@RequestModel.handler.post {
                            // 在主线程执行回调
                            if (showLoading) {
                                App.dismissLoading()
                            }
                            // The caller sees success only when the transport succeeded and no
                            // error was set above. data is cast unchecked to the caller's type T.
                            @Suppress("UNCHECKED_CAST")
                            handler.onComplete(succ && error == null, data as T?, error)
                        }
                    }
                }
            )
        }
        thread.start()
        return thread
    }
}
