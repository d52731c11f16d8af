/*
 * Wraps OkHttp so callers can send an HTTP request and get the JSON response parsed by Gson into
 * the type the callback names. buildRequest turns url, method, params and headers into an
 * unstarted Call. requestSync runs that Call on the calling thread, while request enqueues it and
 * posts the outcome to the main looper through handler. Both report through
 * ResCallBack.onComplete: success with the parsed value, or failure with an Error holding the
 * exception text.
 */
package cn.ralvovex.bodyknows.utils

import android.os.Handler
import android.os.Looper
import android.util.Log
import cn.ralvovex.bodyknows.BuildConfig
import com.google.gson.Gson
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import java.io.IOException
import java.lang.reflect.Type
import java.util.Locale
import java.util.concurrent.TimeUnit

object RequestUtil {

    /**
     * Bound to the main looper, so anything posted here, including each async result from request,
     * runs on the UI thread.
     */
    val handler = Handler(Looper.getMainLooper())
    private val TAG = RequestUtil::class.java.simpleName

    /**
     * log 拦截器
     */
    private fun LogInterceptor(): HttpLoggingInterceptor {
        // Only a debug build logs requests and responses, at warning level, with the token header hidden.
        return HttpLoggingInterceptor { message -> Log.w(TAG, message) }
                .setLevel(if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE)
                .apply { redactHeader("Authorization") }
    }

    /**
     * 构建请求
     */
    fun buildRequest(
        url: String,
        method: String = "GET",
        params: Any?,
        headers: HashMap<String, String>? = null
    ): Call {

        // Holds the final url: for GET it is replaced by the url carrying the query, otherwise the
        // caller's url is used unchanged.
        var requestUrl = StringBuffer(url)
        // A new client is built on every call, and a whole call may take up to 120 seconds before
        // it fails with a timeout.
        val client = OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .callTimeout(120, TimeUnit.SECONDS)
                .pingInterval(10, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .addInterceptor(LogInterceptor())
                .writeTimeout(120, TimeUnit.SECONDS)
                .build()
        val request = Request.Builder()

        // With a null map no headers are added here.
        headers?.forEach { (t, u) ->
            request.addHeader(t, u)
        }
        // Stays null for GET; every other method gets a body in the else branch.
        var body: RequestBody? = null
        /**
         * 仅仅适用于GET请求
         */
        if (method.uppercase(Locale.ROOT) == "GET") {
            // Each pair is added to the url's query, encoded.
            val urlBuilder = url.toHttpUrl().newBuilder()
            // Only a Map becomes query parameters, and any other params, including null, is
            // ignored for GET. Keys and values go through toString, so mapOf("page" to 2) gives
            // ?page=2 and a null value becomes the text null.
            if (params is Map<*, *>) {
                params.forEach { (t, u) ->
                    urlBuilder.addQueryParameter(t.toString(), u.toString())
                }
            }
            // toHttpUrl above throws IllegalArgumentException for a url without an http or https
            // scheme, before any Call exists.
            requestUrl = StringBuffer(urlBuilder.build().toString())
        } else {
            // The order of checks decides the encoding: a RequestBody is sent untouched, a String
            // is taken as ready JSON, a Map becomes a form, and anything else is serialized by
            // Gson.
            body = if (params is RequestBody) {
                params
            } else if (params is String) {
                params.toRequestBody("application/json".toMediaType())
            } else {
                // Map values are flattened with toString rather than serialized, so nested
                // structures do not survive as JSON.
                if (params is Map<*, *>) {
                    val builder = FormBody.Builder()
                    params.forEach { (t, u) ->
                        builder.add(t.toString(), u.toString())
                    }
                    builder.build()
                } else {
                    //其他类型先转成json字符串
                    val json = Gson().toJson(params)
                    // Null params also end up here, and Gson writes them as the text null, so the
                    // request still carries a body.
                    json.toRequestBody("application/json".toMediaType())
                }
            }
        }
        // The method keeps the caller's casing, while the GET test above ignores case.
        request.method(method, body)
        request.url(requestUrl.toString())
        // The Call is returned unstarted; the caller chooses execute or enqueue, and a Call can
        // run only once.
        return client.newCall(request.build())
    }

    /**
     * 将response解析成Json对象
     */
    fun <T> parseToJson(response: Response, type: Type): T? {
        // Reading the body consumes it, so the response cannot be parsed twice. Malformed JSON
        // throws JsonSyntaxException to the caller.
        return Gson().fromJson(response.body?.string(), type)
    }

    /**
     * 封装 新的同步请求
     */
    fun <T> requestSync(url: String, method: String = "GET", params: Any?, headers: HashMap<String, String>? = null, callback: ResCallBack<T>) {
        // The callback runs on the calling thread, unlike request, which posts to the main looper.
        val complete: ((Boolean, T?, Error?) -> Unit) = { success, res, error ->
            callback.onComplete(success, res, error)
        }
        val call = buildRequest(url, method, params, headers)
        try {
            // execute blocks the current thread, so this belongs off the main thread; Android's
            // NetworkOnMainThreadException would land in the catch below and be reported as
            // failure.
            val response = call.execute()
            val res: T? = parseToJson(response, callback.type)
            // success is true whenever the call returns, even for a non-2xx status; a body that
            // can't be read or parsed fails.
            complete(true, res, null)
        } catch (e: Exception) {
            // Any exception, from the network or from parsing, reaches the callback only as its
            // toString text inside an Error.
            complete(false, null, Error(e.toString()))
        }
    }

    /**
     * 封装 新的异步请求
     */
    fun <T> request(
        url: String,
        method: String = "GET",
        params: Any?,
        headers: HashMap<String, String>? = null,
        callback: ResCallBack<T>
    ) {
        // Each outcome is posted to handler, so onComplete runs on the main thread even though
        // OkHttp calls back on its own worker thread.
        val complete: ((Boolean, T?, Error?) -> Unit) = { success, res, error ->
            handler.post {
                callback.onComplete(success, res, error)
            }
        }
        val call = buildRequest(url, method, params, headers)
        call.enqueue(object : Callback {
            // Covers connection errors, timeouts and cancellation, where no response exists.
            override fun onFailure(call: Call, e: IOException) {
                complete(false, null, Error(e.toString()))
            }

            override fun onResponse(call: Call, resp: Response) {
                try {
                    // Parsing runs on the OkHttp thread before posting, so the main thread only
                    // receives the finished value.
                    val res: T? = parseToJson(resp, callback.type)
                    complete(true, res, null)
                } catch (e: Exception) {
                    complete(false, null, Error(e.toString()))
                }
            }
        })
    }
}
