/*
 * Runs as a service that sends explicit broadcasts to the middle and small widget providers every
 * five minutes. onCreate starts a Timer whose background thread calls updateWidget. On Android O
 * and newer, onCreate also creates a notification channel and moves the service to the foreground.
 * onDestroy cancels the timer, so the repeating work lasts only as long as this service instance.
 */
package cn.ralvovex.bodyknows.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.util.Log

import androidx.core.app.NotificationCompat

import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.app_widget.MiddleWidgetProvider
import cn.ralvovex.bodyknows.app_widget.SmallWidgetProvider

import java.util.Timer
import java.util.TimerTask

/*
 *
 * Description : 小组件行为
 *
 */
class WidgetService: Service() {

    /**
     * 5 * 60 * 1000 = 300000 ms, used both as the first delay and as the repeat period.
     */
    private val PERIOD_MILLIS = 5 * 60 * 1000L

    lateinit var timer: Timer
    var isRunning = false


    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        Log.d("WidgetService", "onCreate")
        timer = Timer()
        val task: TimerTask = object : TimerTask() {
            override fun run() {
                // This runs on the Timer's worker thread, not the main thread; updateWidget only
                // sends broadcasts.
                updateWidget()
            }
        }
        timer.schedule(task, PERIOD_MILLIS, PERIOD_MILLIS)  //延迟5分钟，每隔5分钟

        // Notification channels exist from API 26. Below that no channel or notification is
        // created and startForeground is never called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                "BodyKnowsWidgetService",
                "BodyKnows",
                NotificationManager.IMPORTANCE_DEFAULT
            ).apply {
                enableVibration(true)
                vibrationPattern = longArrayOf(100L, 200L)
            }

            getSystemService(NotificationManager::class.java)
                .createNotificationChannel(channel)

            // 创建通知
            val notification = NotificationCompat
                .Builder(this, "BodyKnowsWidgetService")
                .setContentTitle("小组件定时服务")
                .setContentText("服务正在运行...")
                .setSmallIcon(R.mipmap.ic_launcher)
                .build()

            // The channel must already exist at this point, because the notification refers to it
            // by the same id string; the notification id is a fixed constant.
            startForeground(101010101, notification)
        }



    }

    private fun updateWidget() {
        Log.d("WidgetService", "updateWidget")
        val bigIntent = Intent(applicationContext, MiddleWidgetProvider::class.java)
        val smallIntent = Intent(applicationContext, SmallWidgetProvider::class.java)
        // 参数 AUTO_UPDATE 自定义的值
        bigIntent.action = "BIG_AUTO_UPDATE"
        // Each intent names its provider class, so it reaches that provider directly; the custom
        // action is what the provider receives in intent.action.
        smallIntent.action = "SMALL_AUTO_UPDATE"

        sendBroadcast(bigIntent)
        sendBroadcast(smallIntent)

    }


    override fun onDestroy() {
        super.onDestroy()
        // Without this the timer thread would keep sending broadcasts after the service is
        // destroyed.
        timer.cancel()
        Log.d("WidgetService", "stopUpdateWidget")

    }


}
