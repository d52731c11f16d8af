/*
 * Reads, renames and deletes custom diy-type categories through the inherited request method.
 * select fetches the list with a GET, logs its first element, and passes the list on. rename and
 * delete both post RecordDiyDelEvent after a successful call, so listeners refresh after either
 * change. delete always passes true as its final argument, while the other two methods forward the
 * caller's flag.
 */
package cn.ralvovex.bodyknows.models

import android.util.Log
import cn.ralvovex.bodyknows.entitys.RecordDiyDelEvent
import cn.ralvovex.bodyknows.entitys.Respond
import cn.ralvovex.bodyknows.entitys.api.DiyType
import cn.ralvovex.bodyknows.utils.ResCallBack
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus

class DiyModel : RequestModel() {
    fun select(loading: Boolean, cb: (Boolean, ArrayList<DiyType>?, Error?) -> Unit) {
        this.request(
                "diy-type",
                "GET",
                mapOf("needSign" to "true"),
                null,
                object : ResCallBack<Respond<ArrayList<DiyType>>>() {
                    override fun onComplete(b: Boolean, data: Respond<ArrayList<DiyType>>?, err: Error?) {
                        // firstOrNull keeps an empty or missing list from throwing; in that case
                        // the log shows "null".
                        Log.d("OSS-SIGN", "diy-type resp first = " + Gson().toJson(data?.data?.firstOrNull()))
                        cb(b, data?.data, err)
                    }
                },
                true,
                loading
        )
    }

    fun rename(loading: Boolean, params: HashMap<*, *>, cb: (Boolean, Error?) -> Unit) {
        this.request(
                "diy-type",
                "POST",
                Gson().toJson(params),
                null,
                object : ResCallBack<Respond<Boolean>>() {
                    override fun onComplete(b: Boolean, data: Respond<Boolean>?, err: Error?) {
                        if (b) {
                            // The event is posted before the caller's callback runs, so listeners
                            // may react before the caller does.
                            EventBus.getDefault().post(RecordDiyDelEvent())
                        }
                        cb(b, err)
                    }
                },
                true,
                loading
        )
    }

    fun delete(id: String, cb: (Boolean, Error?) -> Unit) {
        this.request(
                "diy-type?diyTypeId=" + id,
                "DELETE", null, null,
                object : ResCallBack<Respond<Boolean>>() {
                    override fun onComplete(b: Boolean, data: Respond<Boolean>?, err: Error?) {
                        if (b) {
                            EventBus.getDefault().post(RecordDiyDelEvent())
                        }
                        cb(b, err)
                    }
                },
                true,
                true
        )
    }
}
