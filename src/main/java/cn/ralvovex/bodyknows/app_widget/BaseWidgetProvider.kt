/*
 * Ties an alarm to a group of widgets of one provider class. Each onUpdate starts an
 * AppWidgetAlarm built from the subclass's updateAction and requestCode, and onDisabled stops it
 * once no widget of that class remains. Subclasses also get getWidgetSize, which reads the host's
 * size options in dp and returns px. makeIntent builds the PendingIntent that opens an activity
 * for a given path.
 */
package cn.ralvovex.bodyknows.app_widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT
import android.appwidget.AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH
import android.appwidget.AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT
import android.appwidget.AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import android.util.Size
import cn.ralvovex.bodyknows.app_widget.alarm.AppWidgetAlarm
import cn.ralvovex.bodyknows.pages.main.MainActivity
import cn.ralvovex.bodyknows.pages.main.MonthRecordActivity
import com.luck.picture.lib.utils.DensityUtil

open class BaseWidgetProvider(val updateAction: String, val requestCode: Int) :
    AppWidgetProvider() {

    private val TAG = BaseWidgetProvider::class.java.simpleName

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        Log.d(TAG, "onUpdate")
        // Makes a new alarm on every update. The system may hand onDisabled to another instance,
        // which stops the alarm by its action and request code.
        AppWidgetAlarm(context.applicationContext, updateAction, requestCode).startAlarm()
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        Log.d(TAG, "onEnabled")
    }

    override fun onDisabled(context: Context) {
        super.onDisabled(context)
        Log.d(TAG, "onDisabled")
        // 仅当这组桌面组件的全部实例被删除时，停止闹钟服务
        val widgetManager = AppWidgetManager.getInstance(context)
        // this.javaClass is the concrete subclass, so the lookup counts only widgets of that
        // provider and not of other providers sharing this base.
        val componentName = ComponentName(context.packageName, this.javaClass.name)
        val appWidgetIds = widgetManager.getAppWidgetIds(componentName)
        if (appWidgetIds.isEmpty()) {
            AppWidgetAlarm(context.applicationContext, updateAction, requestCode).stopAlarm()
        }
    }

    override fun onRestored(context: Context, oldWidgetIds: IntArray, newWidgetIds: IntArray) {
        super.onRestored(context, oldWidgetIds, newWidgetIds)
    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
    }

    /**
     * 取hostView的尺寸，单位px
     */
    fun getWidgetSize(context: Context, widgetId: Int, portrait: Boolean): Size {
        val am = AppWidgetManager.getInstance(context)
        // Portrait is read as minimum width by maximum height, and landscape as maximum width by
        // minimum height.
        val width =
            getWidgetSizeInDp(am, widgetId, if (portrait) OPTION_APPWIDGET_MIN_WIDTH else OPTION_APPWIDGET_MAX_WIDTH)
        val height = getWidgetSizeInDp(
            am, widgetId,
            if (portrait) OPTION_APPWIDGET_MAX_HEIGHT else OPTION_APPWIDGET_MIN_HEIGHT
        )
        // Example: 110 dp at density 2 gives about 220 px; options the host never set read as 0,
        // giving a 0 by 0 size.
        return Size(DensityUtil.dip2px(context, width.toFloat()), DensityUtil.dip2px(context, height.toFloat()))
    }

    private fun getWidgetSizeInDp(am: AppWidgetManager, widgetId: Int, key: String): Int {
        val options = am.getAppWidgetOptions(widgetId)
        // Falls back to 0 when the options bundle has no entry for the key.
        return options.getInt(key, 0)
    }

    fun makeIntent(context: Context, path: String): PendingIntent {
        var intent = Intent(context, MainActivity::class.java)
        // Only "calendar" opens MonthRecordActivity; every other path opens MainActivity.
        if ("calendar" == path){
            // 进入日历
            intent = Intent(context, MonthRecordActivity::class.java)
        }
        // CLEAR_TOP reuses an existing instance of the target activity in the task and removes the
        // activities above it.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        // The path goes into the data URI, which makes each path's intent differ under
        // Intent.filterEquals; since every call uses request code 0, this keeps the PendingIntents
        // for different paths apart.
        intent.data = Uri.parse("neck://widget/$path")
        // From Android 12 on, a PendingIntent must state its mutability, so FLAG_IMMUTABLE is
        // passed there; older versions get no flags.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent
                .getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        } else {
            PendingIntent
                .getActivity(context, 0, intent, 0)
        }
    }
}
