/*
 * Draws the current month's record counts as a bitmap in a small home-screen widget. Each trigger
 * goes through checkLogin, which may auto-login first, and then fetchData, which requests the
 * whole month from RecordModel. fetchData turns the response into a map from date string to
 * rounded count and passes it, or null, to updateAppWidget. updateAppWidget renders the bitmap
 * through BitmapUtil at the width of the first widget instance that reports a positive size.
 * MiddleWidgetProvider also sends this class "SMALL_AUTO_UPDATE" broadcasts after it finds today's
 * count.
 */
package cn.ralvovex.bodyknows.app_widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.widget.RemoteViews

import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.models.RecordModel
import cn.ralvovex.bodyknows.models.UserModel
import cn.ralvovex.bodyknows.models.ValueStorageModel
import cn.ralvovex.bodyknows.utils.BitmapUtil
import cn.ralvovex.bodyknows.utils.DateUtil

import com.luck.picture.lib.thread.PictureThreadUtils

import java.util.Calendar

import kotlin.math.roundToInt

class SmallWidgetProvider : BaseWidgetProvider(
    "SMALL_AUTO_UPDATE", 110
) {
    private val TAG = "SmallWidgetProvider"
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        checkLogin {
            fetchData(context)
        }
    }

    override fun onEnabled(context: Context) {
        // Enter relevant functionality for when the first widget is created
        super.onEnabled(context)
        // The login check and fetch start only after a 2000 ms sleep on the thread that
        // PictureThreadUtils runs this block on.
        PictureThreadUtils.runOnUiThread {
            Thread.sleep(2000)
            checkLogin {
                fetchData(context)
            }
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        when (intent.action) {
            updateAction -> {
                checkLogin {
                    fetchData(context)
                }
            }
        }
    }

    internal fun fetchData(context: Context){
        val calendar = Calendar.getInstance()
        val monthPrefix = DateUtil.getFormatStr(calendar.time, "yyyy.M.")
        var recordModel = RecordModel()
        if(UserModel.getInstance().isLogined()){
            // Request the whole current month
            recordModel.calendar(false, monthPrefix+"1", monthPrefix+calendar.getActualMaximum(
                Calendar.DATE)){ success, response, error->
                if(success){
                    if(response != null && !response.isEmpty()){
                        val formatData = hashMapOf<String, Int>()
                        for(entry in response){
                            // Each value is read as a map holding a Double under "count"; for
                            // example 2.7 is stored as 3 under that day's key.
                            val info = entry.value as Map<*, Double>
                            val count = info["count"]?.roundToInt()!!
                            val date = entry.key
                            formatData[date] = count
                        }
                        // Every returned day is kept as it comes, so the bitmap gets all days the
                        // server sent.
                        updateAppWidget(context, formatData)
                    } else {
                        updateAppWidget(context, null)
                    }
                } else {
                    updateAppWidget(context, null)
                }
            }
        } else {
            updateAppWidget(context, null)
        }
    }

    /**
     * Auto-login is tried only for a logged-out user with agreementStatus set, and cb runs
     * whatever the login result.
     */
    private fun checkLogin(cb: ()->Unit) {
        if(!UserModel.getInstance().isLogined() && ValueStorageModel.getInstance().agreementStatus){
           UserModel.getInstance().autoLogin { success, response ->
               cb()
           }
        } else {
            cb()
        }
    }

    private fun updateAppWidget(
        context: Context,
        data:HashMap<String, Int>?) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val appWidget = ComponentName(context, SmallWidgetProvider::class.java)
        // Construct the RemoteViews object
        val views = RemoteViews(context.packageName, R.layout.widget_small)
        val widgetIds = appWidgetManager.getAppWidgetIds(appWidget)
        val isPortrait =
            context.resources.configuration.orientation == ORIENTATION_PORTRAIT
        // A logged-in tap opens the calendar route; otherwise the tap opens login.
        if (UserModel.getInstance().isLogined()) {
            views.setOnClickPendingIntent(R.id.content_view, makeIntent(context, "calendar"))
        } else {
            views.setOnClickPendingIntent(R.id.content_view, makeIntent(context, "login"))
        }
        for (appWidgetId in widgetIds) {
            val size = getWidgetSize(context, appWidgetId, isPortrait)
            if(size.width > 0 && size.height > 0){
                // The bitmap is built once, from the first instance with a positive size, and is
                // then pushed to every instance through the ComponentName; if no instance reports
                // a size, nothing is pushed.
                views.setImageViewBitmap(
                    R.id.data_img,
                    BitmapUtil.getMonthViewBitmap(context, size.width, data)
                )
                // Instruct the widget manager to update the widget
                appWidgetManager.updateAppWidget(appWidget, views)
                break
            }
        }
    }
}
