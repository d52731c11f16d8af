/*
 * Keeps one shared, in-memory user record for the app and talks to the server about it. Getters
 * read from that record and fall back to defaults when the record or a field is null. Auto-login
 * goes autoLogin, then handleAutoLogin, then handleLoginSuccess: the record is replaced, then
 * fetchUserInfo merges server fields through handleUpdateUserInfo and posts events. Logout and
 * profile edits change the same record in place, and isAutoLogin keeps auto-login requests from
 * overlapping.
 */
package cn.ralvovex.bodyknows.models

import android.os.Handler
import android.os.Looper
import android.util.Log
import cn.ralvovex.bodyknows.App
import cn.ralvovex.bodyknows.entitys.LoginSuccessEvent
import cn.ralvovex.bodyknows.entitys.LogoutSuccessEvent
import cn.ralvovex.bodyknows.entitys.Respond
import cn.ralvovex.bodyknows.entitys.UpdateUserInfoEvent
import cn.ralvovex.bodyknows.entitys.UserEntity
import cn.ralvovex.bodyknows.utils.ResCallBack
import cn.ralvovex.bodyknows.utils.UUIDUtil
import com.google.gson.Gson
import com.tencent.bugly.crashreport.CrashReport
import okhttp3.FormBody
import org.greenrobot.eventbus.EventBus
import java.util.TimeZone

class UserModel : RequestModel() {
    companion object {
        /**
         * SYNCHRONIZED lazy means threads racing on the first getInstance call still all get one
         * shared instance.
         */
        private val instance = lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            UserModel()
        }

        fun getInstance() = instance.value
    }

    val TAG = "UserModel"

    /**
     * Starts as an empty entity, not null; handleLoginSuccess swaps in a new object, while
     * cleanUserInfo and the setters change fields in place.
     */
    private var user: UserEntity? = UserEntity()
    /**
     * True while an auto-login request is in flight; a second call in that window gets cb(false,
     * null) straight away.
     */
    private var isAutoLogin = false

    fun isLogined(): Boolean {
        return user?.isLogin ?: false
    }

    fun getUser(): UserEntity? {
        return user
    }

    fun isMan(): Boolean {
        // The literal string "null" also counts as male; a null gender or any other value gives
        // false.
        return user?.gender == "M" || user?.gender == "null"
    }

    val nickName: String
        get() = user?.nickName ?: ""

    val hasBirthday: Boolean
        get() = !user?.birthday.isNullOrBlank()

    fun isVip(): Boolean {
        return user?.isVip ?: false
    }

    val token: String?
        get() = user?.token

    fun getStyleCode(): String {
        // Falls back to "STYLE_1" when the record or its style code is null.
        return user?.styleCode ?: "STYLE_1"
    }

    var secondPasswordOpen: Boolean
        get() = user?.secondPasswordOpen ?: false
        set(isOpen) {
            user?.secondPasswordOpen = isOpen
        }

    var secondPasswordSet: Boolean
        get() = user?.secondPasswordSet ?: false
        set(isSet) {
            user?.secondPasswordSet = isSet
        }

    val remindOpen: Boolean
        get() = user?.remindOpen ?: false

    val remindTime: String
        get() = user?.remindTime ?: ""

    var notReadNum: Int
        get() = user?.notReadNum ?: 0
        set(num) {
            user?.notReadNum = num
        }

    fun cleanUserInfo() {
        user?.reset()
    }

    fun autoLogin(cb: (Boolean, Error?) -> Unit) {
        if (isAutoLogin) {
            cb(false, null)
            return
        }
        isAutoLogin = true
        val uniqueId = UUIDUtil.getUniqueId(App.sContext!!);
        val body = FormBody.Builder()
            .add("deviceType", "Android")
            .add("uuid", UUIDUtil.getUUID(App.sContext!!))
            .add("deviceToken", uniqueId)
        request(
            "notcheck/autoLogin",
            "POST",
            body.build(),
            null,
            object : ResCallBack<Respond<UserEntity>>() {
                override fun onComplete(b: Boolean, data: Respond<UserEntity>?, err: Error?) {
                    // This local shadows the user field; only the field is changed, inside
                    // handleLoginSuccess.
                    val user = data?.data
                    // Cleared before the branches so that both the first-login re-entry and the
                    // delayed retry get past the guard.
                    isAutoLogin = false
                    // Success needs all three: a true flag, a non-null payload and no error.
                    if (b && user != null && err == null) {
                        handleAutoLogin(user)
                        // On the first login, the flag is stored, then a logout runs, then
                        // autoLogin runs again; that second pass sees nonFirstLogin true and calls
                        // cb(true, null), so the caller's callback fires once.
                        if (ValueStorageModel.getInstance().nonFirstLogin) {
                            // 纯粹的自动登录
                            cb(true, null)
                        } else {
                            // 首次登录: 退出 再自动登录
                            ValueStorageModel.getInstance().nonFirstLogin = true;
                            logout(false) { _: Boolean, _: Error? ->
                                Log.d(TAG, "退出成功")
                                EventBus.getDefault().post(LogoutSuccessEvent())
                                autoLogin(cb)
                            }
                        }
                        return
                    }
                    // 失败重试
                    val handler = Handler(Looper.getMainLooper())
                    handler.postDelayed({
                        autoLogin(cb)
                    }, 2000)
                }
            },
            true,
            false
        );
    }

    fun logout(loading: Boolean, cb: (Boolean, Error?) -> Unit) {
        request(
            "logout",
            "POST",
            null,
            null,
            object : ResCallBack<Respond<Boolean>>() {
                override fun onComplete(b: Boolean, data: Respond<Boolean>?, err: Error?) {
                    // Local state is cleared and the password check time reset to 0 whether the
                    // server call succeeded or not.
                    cleanUserInfo()
                    ValueStorageModel.getInstance().passwordCheckTime = 0
                    cb(b, err)
                }
            },
            true,
            loading
        )
    }

    fun fetchUserInfo(loading: Boolean, cb: (Boolean, UserEntity?, Error?) -> Unit) {
        request(
            "getLoginInfo",
            "GET",
            mapOf(
                Pair("needSign", "true")
            ),
            null,
            object : ResCallBack<Respond<UserEntity>>() {
                override fun onComplete(b: Boolean, data: Respond<UserEntity>?, err: Error?) {
                    Log.d("OSS-SIGN", "fetchUserInfo resp avatar = " + data?.data?.avatar)
                    // Merges fields even when the flag is false, but only if a payload came back,
                    // because handleUpdateUserInfo ignores null.
                    handleUpdateUserInfo(data?.data)

                    cb(b, data?.data, err)
                }
            },
            true,
            loading
        )
    }

    fun profile(params: HashMap<String, String>, cb: (Boolean, Error?) -> Unit) {
        request(
            "profile",
            "POST",
            Gson().toJson(params),
            null,
            object : ResCallBack<Respond<Boolean>>() {
                override fun onComplete(b: Boolean, data: Respond<Boolean>?, err: Error?) {
                    // Runs whatever the result; keys missing from params overwrite the stored
                    // fields with an empty string.
                    user?.nickName = params.getOrDefault("nickName", "");
                    user?.gender = params.getOrDefault("gender", "");
                    user?.birthday = params.getOrDefault("birthday", "");
                    cb(b, err)
                }
            },
            true,
            true
        )
    }

    fun updateDeviceToken(loading: Boolean, deviceToken: String, cb: (Boolean, Error?) -> Unit) {
        // The device token and uuid go into the query string of the path; there is no body.
        request(
            "updateDeviceToken?deviceToken=$deviceToken&uuid=${UUIDUtil.getUUID(App.sContext!!)}",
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

    // 更新用户时区
    private fun updateUserTime() {
        val phoneZone: TimeZone = TimeZone.getDefault()
        val gmtZone = TimeZone.getTimeZone("GMT")
        // rawOffset leaves out daylight saving and GMT's offset is 0, so a phone at UTC+8 gives
        // 28800000 ms, which is 28800 seconds.
        val phoneGmtDiff = phoneZone.rawOffset - gmtZone.rawOffset
        val offsetSeconds = phoneGmtDiff / 1000
        Log.d(TAG, "更新时区" + offsetSeconds)
        // Compares the stored string with the seconds as text, for example "28800"; a null stored
        // value never matches, so the request is sent.
        if (user?.zoneSecond.equals("$offsetSeconds", false)) {
            // 不需要更新时区
            Log.d(TAG, "时区未改变，不需要更新")
            return
        }
        request(
            "zoneSecond",
            "POST",
            mapOf(
                Pair("zoneSecond", offsetSeconds)
            ),
            null,
            object : ResCallBack<Respond<Boolean>>() {
                override fun onComplete(b: Boolean, data: Respond<Boolean>?, err: Error?) {
                    Log.d(TAG, "完成更新用户时区")
                }
            },
            true,
            false
        )
    }

    /**
     * Copies only the listed fields, so the token, login, VIP and user-id values from the login
     * record stay as they were; the event is posted only when data is non-null.
     */
    private fun handleUpdateUserInfo(data: UserEntity?) {
        if (data != null) {
            user?.styleCode = data.styleCode;
            user?.zoneSecond = data.zoneSecond
            user?.nickName = data.nickName
            user?.birthday = data.birthday
            // 性别为空或"null"时默认"M"
            user?.gender =
                if (data.gender != null && data.gender != "null") data.gender else "M"
            user?.avatar = data.avatar
            user?.account = data.account
            user?.secondPasswordOpen = data.secondPasswordOpen
            user?.secondPasswordSet = data.secondPasswordSet
            user?.remindOpen = data.remindOpen
            user?.remindTime = data.remindTime

            EventBus.getDefault().post(UpdateUserInfoEvent())
        }
    }

    fun updateUserInfo(data: HashMap<String, String>) {
        // Missing keys write null into nickName, birthday and gender; avatar changes only when a
        // non-blank value is given.
        user?.nickName = data.get("nickName")
        user?.birthday = data.get("birthday")
        user?.gender = data.get("gender")
        if (!data.get("avatar").isNullOrBlank()) {
            user?.avatar = data.get("avatar")
        }
    }

    private fun handleAutoLogin(user: UserEntity) {
        handleLoginSuccess(user)
    }

    fun handleLoginSuccess(data: UserEntity) {
        Log.d(TAG, "处理用户数据")
        // Replaces the whole record, so any local field changes made before this are lost.
        user = data
        val context = App.sContext
        val userId: String? = data.userId
        // The crash reporter gets the user id only when both the context and a non-blank id exist.
        if (context != null && !userId.isNullOrBlank()) {
            CrashReport.setUserId(context, userId)
        }
        // LoginSuccessEvent is posted after the info fetch finishes, whatever its result; a record
        // whose login flag is false gets neither the fetch nor the event.
        if (this.isLogined()) {
            fetchUserInfo(false) { _: Boolean, _: UserEntity?, _: Error? ->
                EventBus.getDefault().post(LoginSuccessEvent())
            }
        }
    }
}
