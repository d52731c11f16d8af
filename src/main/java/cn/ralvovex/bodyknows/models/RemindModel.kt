/*
 * Sends the two reminder-setting calls through the inherited request helper. Both report only the
 * success flag and error, and ignore the Respond body.
 */
package cn.ralvovex.bodyknows.models

import cn.ralvovex.bodyknows.entitys.Respond
import cn.ralvovex.bodyknows.utils.ResCallBack
import com.google.gson.Gson

class RemindModel:RequestModel() {
    fun open(isOpen:String,cb:(result:Boolean, err: Error?)->Unit) {
        // isOpen is placed in the query string verbatim, with no body and the final argument left
        // at its default.
        this.request("remind/open?open=$isOpen", "POST", null, null, object :ResCallBack<Respond<Boolean>>(){
            override fun onComplete(result: Boolean, entity: Respond<Boolean>?, err:Error?) {
                cb(result,err)
            }
        },true)
    }

    fun edit(loading: Boolean,remindTime:String,cb:(result:Boolean, err: Error?)->Unit) {
        // remindTime is sent as a one-field JSON body.
        this.request("remind/edit", "POST", Gson().toJson(mapOf("remindTime" to remindTime)), null, object :ResCallBack<Respond<Boolean>>(){
            override fun onComplete(result: Boolean, entity: Respond<Boolean>?, err: Error?) {
                cb(result,err)
            }
        },true,loading)
    }
}
