/*
 * Wraps the app's record-related endpoints as callback methods on the inherited request helper.
 * Each method builds a path, an HTTP verb and parameters, then hands the caller only the unwrapped
 * data of the Respond, or just the success flag. GET calls pass a map, while POST and PUT calls
 * pass a Gson JSON string. Successful writes also post EventBus events before the caller's
 * callback runs. RecordAddEvent follows record and datePost, RecordDiyAddEvent is added for DIY
 * records, and RecordEditEvent follows putRecord and delete.
 */
package cn.ralvovex.bodyknows.models

import android.util.Log
import cn.ralvovex.bodyknows.entitys.RecordAddEvent
import cn.ralvovex.bodyknows.entitys.RecordDiyAddEvent
import cn.ralvovex.bodyknows.entitys.RecordEditEvent
import cn.ralvovex.bodyknows.entitys.Respond
import cn.ralvovex.bodyknows.entitys.api.DictMap
import cn.ralvovex.bodyknows.entitys.api.RecordDetail
import cn.ralvovex.bodyknows.entitys.api.RecordItem
import cn.ralvovex.bodyknows.entitys.api.RecordSelectItem
import cn.ralvovex.bodyknows.entitys.api.Report
import cn.ralvovex.bodyknows.enums.BodyEnum
import cn.ralvovex.bodyknows.utils.ResCallBack
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus

class RecordModel:RequestModel() {
    /**
     * All codes travel as one string under "codes". The callback gets null data when the response
     * or its data field is missing.
     */
    fun dictSelect(loading: Boolean, codes:String, cb:(result:Boolean, entity:DictMap?, err:Error?)->Unit) {
        this.request("dict/sel/arr", "GET", mapOf("codes" to codes), null, object :ResCallBack<Respond<DictMap>>(){
            override fun onComplete(result: Boolean, entity: Respond<DictMap>?, err: Error?) {
                cb(result, entity?.data, err)
            }
        },true,loading)
    }

    /**
     * The category is sent as the enum constant's declared name, not a display label.
     */
    fun select(loading: Boolean, bodyEnum: BodyEnum, cb:(result:Boolean, entity:ArrayList<RecordSelectItem>?, err:Error?)->Unit){
        this.request("select", "GET", mapOf("category" to bodyEnum.name), null, object :ResCallBack<Respond<ArrayList<RecordSelectItem>>>(){
            override fun onComplete(result: Boolean, entity: Respond<ArrayList<RecordSelectItem>>?, err: Error?) {
                cb(result, entity?.data, err)
            }
        },true,loading)
    }

    fun record(loading: Boolean, params: HashMap<*, *>, cb:(result:Boolean, err:Error?)->Unit){
        // The params map is serialized whole into the JSON body, so every key and value the caller
        // supplies is sent.
        this.request("record", "POST", Gson().toJson(params), null, object :ResCallBack<Respond<Boolean>>(){
            override fun onComplete(result: Boolean, entity: Respond<Boolean>?, err: Error?) {
                // Events fire only on success and before cb, so subscribers are notified ahead of
                // the caller.
                if(result){
                    EventBus.getDefault().post(RecordAddEvent())
                    // The check compares via toString. Int 1 or String "1" match, while 1.0
                    // becomes "1.0" and does not. A missing key skips the DIY event.
                    if(params.containsKey("isDiy")
                        && params["isDiy"].toString() == "1")
                        EventBus.getDefault().post(RecordDiyAddEvent())
                }
                cb(result, err)
            }
        },true,loading)
    }

    fun putRecord(loading: Boolean, params: HashMap<*, *>, cb:(result:Boolean, err:Error?)->Unit){
        // This uses the same path as record but with PUT, and on success it signals an edit rather
        // than an add.
        this.request("record", "PUT", Gson().toJson(params), null, object :ResCallBack<Respond<Boolean>>(){
            override fun onComplete(result: Boolean, entity: Respond<Boolean>?, err: Error?) {
                if(result)
                    EventBus.getDefault().post(RecordEditEvent())
                cb(result, err)
            }
        },true,loading)
    }

    /**
     * The calendar data comes back as an untyped map with Any? values, so callers must cast
     * entries themselves.
     */
    fun calendar(loading: Boolean,startTime:String, endTime:String,cb:(result:Boolean, entity: Map<String, Any?>?, err:Error?)->Unit){
        this.request("record/calendar", "GET", mapOf("startTime" to startTime, "endTime" to endTime), null, object :ResCallBack<Respond<Map<String, Any?>>>(){
            override fun onComplete(result: Boolean, entity: Respond<Map<String, Any?>>?, err: Error?) {
                cb(result, entity?.data, err)
            }
        },true,loading)
    }

    fun date(loading: Boolean,params: HashMap<*, *>,cb:(result:Boolean, entity: ArrayList<RecordItem>?, err:Error?)->Unit){
        // Keys are converted with toString, so two keys whose strings are equal collapse into one
        // and the later value wins.
        val mapParams = hashMapOf<String, Any?>()
        params.forEach { (key, value) ->
            mapParams[key.toString()] = value
        }
        // This is set after the copy, so it overrides any needSign the caller passed.
        mapParams["needSign"] = "true"

        this.request("record/date", "GET", mapParams, null, object :ResCallBack<Respond<ArrayList<RecordItem>>>(){
            override fun onComplete(result: Boolean, entity: Respond<ArrayList<RecordItem>>?, err: Error?) {
                // Only the first item is logged. For an empty or missing list, firstOrNull gives
                // null and the log shows "null".
                Log.d("OSS-SIGN", "record/date resp first = ${Gson().toJson(entity?.data?.firstOrNull())}")
                cb(result, entity?.data, err)
            }
        },true,loading)
    }

    fun datePost(loading: Boolean,recordDate:String,cb:(result:Boolean, err:Error?)->Unit){
        // The body holds the single field recordDate. Success posts RecordAddEvent as record does,
        // but never the DIY event.
        this.request("record/date", "POST", Gson().toJson(mapOf("recordDate" to recordDate)), null, object :ResCallBack<Respond<Boolean>>(){
            override fun onComplete(result: Boolean, entity: Respond<Boolean>?, err: Error?) {
                if(result) EventBus.getDefault().post(RecordAddEvent())
                cb(result,err)
            }
        },true,loading)
    }

    fun get(loading: Boolean,id:String,cb:(result:Boolean, entity: RecordDetail?, err:Error?)->Unit){
        // The id is inserted into the path as given, and needSign is always sent as in date.
        this.request("record/$id", "GET", mapOf("needSign" to "true"), null, object :ResCallBack<Respond<RecordDetail>>(){
            override fun onComplete(result: Boolean, entity: Respond<RecordDetail>?, err: Error?) {
                Log.d("OSS-SIGN", "record/{id} resp = ${Gson().toJson(entity?.data)}")
                cb(result, entity?.data, err)
            }
        },true,loading)
    }

    fun monthReport(loading: Boolean,month:String,cb:(result:Boolean, entity: Report?, err:Error?)->Unit){
        this.request("month-report/allInfo", "GET", mapOf("month" to month), null, object :ResCallBack<Respond<Report>>(){
            override fun onComplete(result: Boolean, entity: Respond<Report>?, err: Error?) {
                cb(result,entity?.data,err)
            }
        },true,loading)
    }

    fun firstOccurrenceDate(cb:(result: Boolean, str:String?, err:Error?)->Unit) {
        // No parameters are sent, and the final argument other methods pass is omitted, so
        // request's default applies here.
        this.request("record/firstOccurrenceDate", "GET", null, null, object :ResCallBack<Respond<String>>(){
            override fun onComplete(result: Boolean, entity: Respond<String>?, err: Error?) {
                cb(result, entity?.data, err)
            }
        },true)
    }

    fun delete(id:String, cb: (result: Boolean, err: Error?) -> Unit) {
        // The id goes into the path's query string rather than into params. The final argument is
        // fixed to true instead of coming from the caller.
        this.request("record?recordId=$id", "DELETE", null, null, object :ResCallBack<Respond<Boolean>>(){
            override fun onComplete(result: Boolean, entity: Respond<Boolean>?, err: Error?) {
                // Deletion reuses RecordEditEvent, so listeners cannot tell a delete from an edit.
                if(result) EventBus.getDefault().post(RecordEditEvent())
                cb(result,err)
            }
        },true,true)
    }
}
