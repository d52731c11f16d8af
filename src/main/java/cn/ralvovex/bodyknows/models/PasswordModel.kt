/*
 * Drives the second-password endpoints: switching it on or off, setting, editing, checking and
 * resetting it. Each call posts to its own second-password path and returns the success flag and
 * error to the caller. check also records the moment of a successful check in ValueStorageModel.
 */
package cn.ralvovex.bodyknows.models

import cn.ralvovex.bodyknows.entitys.Respond
import cn.ralvovex.bodyknows.utils.ResCallBack
import com.google.gson.Gson

class PasswordModel : RequestModel() {
  /**
   * Unlike the others, this always shows the loading indicator and sends a map rather than a JSON
   * string; isOpen travels as a string, not a boolean.
   */
  fun open(isOpen: String, password: String, cb: (b: Boolean, err: Error?) -> Unit) {
    request(
      path = "second-password/open",
      method = "POST",
      parameter = mapOf("open" to isOpen, "secondPassword" to password),
      handler = object : ResCallBack<Respond<Boolean>>() {
        override fun onComplete(b: Boolean, data: Respond<Boolean>?, err: Error?) {
          cb(b, err)
        }
      },
      showError = true,
      showLoading = true
    )
  }

  /**
   * The params map is serialised to JSON as-is, so its keys must match the field names the server
   * expects; nothing is validated here.
   */
  fun new(loading: Boolean, params: Map<String, String>, cb: (b: Boolean, err: Error?) -> Unit) {
    request(
      path = "second-password/new",
      method = "POST",
      parameter = Gson().toJson(params),
      handler = object : ResCallBack<Respond<Boolean>>() {
        override fun onComplete(b: Boolean, data: Respond<Boolean>?, err: Error?) {
          cb(b, err)
        }
      },
      showError = true,
      showLoading = loading
    )
  }

  fun edit(loading: Boolean, params: Map<String, String>, cb: (b: Boolean, err: Error?) -> Unit) {
    request(
      path = "second-password/edit",
      method = "POST",
      parameter = Gson().toJson(params),
      handler = object : ResCallBack<Respond<Boolean>>() {
        override fun onComplete(b: Boolean, data: Respond<Boolean>?, err: Error?) {
          cb(b, err)
        }
      },
      showError = true,
      showLoading = loading
    )
  }

  fun check(loading: Boolean, params: Map<String, String>, cb: (b: Boolean, err: Error?) -> Unit) {
    request(
      path = "second-password/check",
      method = "POST",
      parameter = Gson().toJson(params),
      handler = object : ResCallBack<Respond<Boolean>>() {
        // The time is stored in seconds, not milliseconds: 12345678 ms becomes 12345, so any
        // comparison must use the same unit. Failed checks leave the stored time alone.
        override fun onComplete(b: Boolean, data: Respond<Boolean>?, err: Error?) {
          // Starts the two hours in which the record and report tabs don't ask again.
          if (b) ValueStorageModel.getInstance().passwordCheckTime = System.currentTimeMillis() / 1000
          cb(b, err)
        }
      },
      showError = true,
      showLoading = loading
    )
  }

  fun reset(loading: Boolean, params: Map<String, String>, cb: (b: Boolean, err: Error?) -> Unit) {
    request(
      path = "second-password/reset",
      method = "POST",
      parameter = Gson().toJson(params),
      handler = object : ResCallBack<Respond<Boolean>>() {
        override fun onComplete(b: Boolean, data: Respond<Boolean>?, err: Error?) {
          cb(b, err)
        }
      },
      showError = true,
      showLoading = loading
    )
  }
}
