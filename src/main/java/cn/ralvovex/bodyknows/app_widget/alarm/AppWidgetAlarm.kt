/*
 * Schedules and cancels a half-hourly broadcast of action, limited to this app's package.
 * startAlarm and stopAlarm each rebuild the same PendingIntent from action and requestCode, so an
 * instance with equal values can cancel an alarm set by another.
 */
package cn.ralvovex.bodyknows.app_widget.alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

/**
 * Repeating alarm that broadcasts action to this app's widget providers, so they refresh
 * themselves.
 */
class AppWidgetAlarm(private val context: Context, private val action: String, private val requestCode: Int) {

    private val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    private fun pendingIntent(): PendingIntent {
        val intent = Intent(action).setPackage(context.packageName)
        return PendingIntent.getBroadcast(
            context, requestCode, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    fun startAlarm() {
        // RTC does not wake the device, the first broadcast comes about thirty minutes after this
        // call, and the system may shift each delivery.
        alarmManager.setInexactRepeating(
            AlarmManager.RTC,
            System.currentTimeMillis() + AlarmManager.INTERVAL_HALF_HOUR,
            AlarmManager.INTERVAL_HALF_HOUR,
            pendingIntent()
        )
    }

    fun stopAlarm() {
        alarmManager.cancel(pendingIntent())
    }
}
