package cn.ralvovex.bodyknows.utils

import android.app.ActivityManager
import android.content.Context

object AppUtil {
    /**
     * True when this app's process is the one the user is looking at.
     */
    fun isAppInForeground(context: Context): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return am.runningAppProcesses?.any {
            it.processName == context.packageName &&
                it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        } == true
    }
}
