package cn.ralvovex.bodyknows.utils

import android.app.Application
import android.content.Context

object AppUtil {
    /**
     * True when one of this app's activities is on screen. Asked before the caller's own start,
     * as by the push page in its onCreate, it tells whether the app was on screen before it.
     */
    fun isAppInForeground(context: Context): Boolean {
        // The first call is the one that registers the tracker, so activities started before it
        // are never counted and it reports false.
        return ForegroundCallbacks.init(context.applicationContext as Application).isForeground
    }
}
