/*
 * Listens for the once-a-minute time-tick broadcast and posts a DateChangeEvent on the default
 * EventBus when the local clock reads 00:00, telling subscribers that a new day has begun.
 */
package cn.ralvovex.bodyknows.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import cn.ralvovex.bodyknows.entitys.DateChangeEvent

import java.util.Calendar

import org.greenrobot.eventbus.EventBus

/*
 *
 * Description : 日期变化的广播接收器
 *
 */

class DateChangeReceiver: BroadcastReceiver() {

    private val TAG = "DateChangeReceiver"


    override fun onReceive(context: Context, intent: Intent) {

        if (Intent.ACTION_TIME_TICK == intent.action) {
            val instance = Calendar.getInstance()

            // Ticks come once per minute, so only the 00:00 tick matches; a tick read at 23:59 or
            // 00:01 is ignored.
            if (instance.get(Calendar.HOUR_OF_DAY) == 0 && instance.get(Calendar.MINUTE) == 0) {
                EventBus.getDefault().post(DateChangeEvent())
            }
        }

    }
}
