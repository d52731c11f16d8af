/*
 * Persists app flags, counters and the language choice in a private SharedPreferences file named
 * "grid", exposing each one as a property. Each getter reads straight from the file, and each
 * setter writes asynchronously through apply(). When no application context is available, reads
 * return false, "zh" or 0, and writes do nothing. Callers share one lazily created instance
 * through getInstance().
 */
package cn.ralvovex.bodyknows.models

import android.content.Context
import cn.ralvovex.bodyknows.App
import cn.ralvovex.bodyknows.utils.DateUtil
import java.util.Calendar

class ValueStorageModel {
    /**
     * The value is resolved on first access. If App.sContext is null at that moment, lazy caches
     * the null, so this instance never persists anything.
     */
    private val sp by lazy { App.sContext?.getSharedPreferences("grid", Context.MODE_PRIVATE) }

    var agreementStatus: Boolean
        get() = sp?.getBoolean("agreementStatus", false) == true
        set(value) = sp?.edit()?.putBoolean("agreementStatus", value)?.apply() ?: Unit

    var nonFirstLogin: Boolean
        get() = sp?.getBoolean("nonFirstLogin", false) == true
        set(value) = sp?.edit()?.putBoolean("nonFirstLogin", value)?.apply() ?: Unit

    var language: String
        get() = sp?.getString("language", "zh") ?: "zh"
        set(value) = sp?.edit()?.putString("language", value)?.apply() ?: Unit

    var notifyStatus: Boolean
        get() = sp?.getBoolean("notifyStatus", false) == true
        set(value) = sp?.edit()?.putBoolean("notifyStatus", value)?.apply() ?: Unit

    var permissionStatus: Boolean
        get() = sp?.getBoolean("permissionStatus", false) == true
        set(value) = sp?.edit()?.putBoolean("permissionStatus", value)?.apply() ?: Unit

    var sendCodeTime: Long
        get() = sp?.getLong("sendCodeTime", 0) ?: 0
        set(value) = sp?.edit()?.putLong("sendCodeTime", value)?.apply() ?: Unit

    var passwordCheckTime: Long
        get() = sp?.getLong("passwordCheckTime", 0) ?: 0
        set(value) = sp?.edit()?.putLong("passwordCheckTime", value)?.apply() ?: Unit

    var addRecordTimes: Int
        get() = sp?.getInt("addRecordTimes", 0) ?: 0
        set(value) = sp?.edit()?.putInt("addRecordTimes", value)?.apply() ?: Unit

    // Stored per user: the key is suffixed with the current user's id
    var userInfoShowed: Boolean
        get() = sp?.getBoolean("userInfoShowed" + UserModel.getInstance().getUser()?.userId, false) == true
        set(value) = sp?.edit()?.putBoolean("userInfoShowed" + UserModel.getInstance().getUser()?.userId, value)
            ?.apply() ?: Unit

    // Stored per day: the key is today's date
    var isRemind: Boolean
        get() {
            val date = Calendar.getInstance().time
            // The key is year.month.day without zero padding, so each day gets its own entry, and
            // entries from past days stay in the file.
            val key = DateUtil.getFormatStr(date, "yyyy.M.d")
            return sp?.getBoolean(key, false) == true
        }
        set(value) {
            val date = Calendar.getInstance().time
            val key = DateUtil.getFormatStr(date, "yyyy.M.d")
            sp?.edit()?.putBoolean(key, value)?.apply() ?: Unit
        }

    var reminding: Boolean
        get() = sp?.getBoolean("reminding", false) == true
        set(value) = sp?.edit()?.putBoolean("reminding", value)?.apply() ?: Unit

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls still create a single
         * instance.
         */
        private val instance = lazy {
            return@lazy ValueStorageModel()
        }

        fun getInstance() = instance.value
    }
}
