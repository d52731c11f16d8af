/*
 * Wraps the account endpoints: requesting an SMS code, checking whether an account is in use, and
 * logging in by SMS code or WeChat code. Both login paths route the response through handleLogin
 * before calling back, so on success the user is stored via UserModel and the SayingModel cache is
 * cleared before the caller hears of it. The callbacks carry only the success flag and error,
 * never the returned user.
 */
package cn.ralvovex.bodyknows.models

import cn.ralvovex.bodyknows.entitys.Respond
import cn.ralvovex.bodyknows.entitys.UserEntity
import cn.ralvovex.bodyknows.utils.ResCallBack
import com.google.gson.Gson

class LoginModel: RequestModel() {
  fun sendCode(loading: Boolean, account: String, cb: (b: Boolean, err: Error?) -> Unit) {
    request(
      "notcheck/sms/code",
      "GET",
      mapOf<String, Any>("account" to account),
      null,
      object: ResCallBack<Respond<Boolean>>() {
        override fun onComplete(b: Boolean, data: Respond<Boolean>?, err: Error?) {
          cb(b, err)
        }
      },
      showError = true,
      showLoading = loading
      )
  }

  fun phoneLogin(loading: Boolean, account: String, code: String, cb: (b: Boolean, err: Error?) -> Unit) {
    // Sent as a JSON string here, unlike wechatLogin and usedCheck, which pass the raw map.
    val parameter = mapOf<String, Any>("account" to account, "code" to code)

    request(
      "sms/login",
      "POST",
      Gson().toJson(parameter),
      null,
      object: ResCallBack<Respond<UserEntity>>() {
        override fun onComplete(b: Boolean, data: Respond<UserEntity>?, err: Error?) {
          handleLogin(b, data?.data, err)
          cb(b, err)
        }
      },
      showError = true,
      showLoading = loading
      )
  }

  fun wechatLogin(loading: Boolean, code: String, cb: (b: Boolean, err: Error?) -> Unit) {
    request(
      "wx/login",
      "POST",
      mapOf<String, Any>("code" to code),
      null,
      object: ResCallBack<Respond<UserEntity>>() {
        override fun onComplete(b: Boolean, data: Respond<UserEntity>?, err: Error?) {
          handleLogin(b, data?.data, err)
          cb(b, err)
        }
      },
      showError = true,
      showLoading = loading
    )
  }

  fun usedCheck(loading: Boolean, account: String, cb: (b: Boolean, err: Error?) -> Unit) {
    request(
      "sms/usedCheck",
      "POST",
      mapOf("account" to account),
      null,
      object: ResCallBack<Respond<Boolean>>() {
        override fun onComplete(b: Boolean, data: Respond<Boolean>?, err: Error?) {
          cb(b, err)
        }
      },
      showError = true,
      showLoading = loading
    )
  }

  private fun handleLogin(b: Boolean, user: UserEntity?, err: Error?) {
    // Stores the user only when the request succeeded, returned a user and raised no error; if any
    // of these fails, the stored user and cache are left untouched.
    if (b && user != null && err == null)
      handleLoginSuccess(user)
  }

  private fun handleLoginSuccess(user: UserEntity) {
    UserModel.getInstance().handleLoginSuccess(user)
    SayingModel.getInstance().cleanCache()
  }

}
