/*
 * Posts user feedback as a JSON body through the inherited request helper and reports only the
 * success flag and error to the caller.
 */
package cn.ralvovex.bodyknows.models

import cn.ralvovex.bodyknows.entitys.Respond
import cn.ralvovex.bodyknows.utils.ResCallBack
import com.google.gson.Gson

class FeedBackModel: RequestModel() {

  fun submit(
    loading: Boolean, contact: String, content: String, contentImg: String?,
    cb: (b: Boolean, err: Error?) -> Unit
  ) {
    val map = mutableMapOf<String, String>()
    map["contact"] = contact
    map["content"] = content
    // A null image leaves the contentImg key out of the JSON entirely rather than sending it as
    // null.
    contentImg?.let {
      map["contentImg"] = it
    }

    request(
      path = "feedback",
      method = "POST",
      parameter = Gson().toJson(map),
      handler = object : ResCallBack<Respond<Boolean>>() {
        override fun onComplete(succ: Boolean, data: Respond<Boolean>?, err: Error?) {
          cb(succ, err)
        }
      },
      showError = true,
      showLoading = loading
    )
  }

}
