/*
 * Keeps a home-screen widget in sync with today's record count for the current user. Each trigger
 * (update, first enable, the update broadcast) runs fetchData, usually after checkLogin tries an
 * automatic login. fetchData asks RecordModel for today's calendar entry and hands the rounded
 * count, or null, to updateAppWidget, which rebuilds the whole RemoteViews each time. A tap on the
 * reminder box sends a "CLICK_AUTO_UPDATE" broadcast back to this class, which posts today's
 * record and then fetches again. When today's entry is found, a "SMALL_AUTO_UPDATE" broadcast also
 * tells SmallWidgetProvider to reload its month view.
 */
package cn.ralvovex.bodyknows.app_widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.view.View
import android.widget.RemoteViews

import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.models.RecordModel
import cn.ralvovex.bodyknows.models.UserModel
import cn.ralvovex.bodyknows.models.ValueStorageModel
import cn.ralvovex.bodyknows.utils.DateUtil
import cn.ralvovex.bodyknows.utils.ToastUtil

import java.util.Date

import kotlin.math.roundToInt

class MiddleWidgetProvider : BaseWidgetProvider(
    "BIG_AUTO_UPDATE", 110
) {
    private val TAG = "MiddleWidgetProvider"
    /**
     * Unlike the other triggers, this one fetches without checkLogin, so a logged-out user gets
     * the null state until another trigger logs them in.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        fetchData(context)
    }

    override fun onEnabled(context: Context) {
        // Enter relevant functionality for when the first widget is created
        super.onEnabled(context)
        checkLogin {
            fetchData(context)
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
            "CLICK_AUTO_UPDATE" -> {
                // Uses the same pattern as fetchData, so the date posted here matches the key
                // fetchData later looks up.
                val today = DateUtil.getFormatStr(Date(), "yyyy.M.d")
                val recordModel = RecordModel()
                checkLogin {
                    if(UserModel.getInstance().isLogined()){
                        // The refetch runs whether or not the post succeeded, so the widget shows
                        // what the server now holds.
                        recordModel.datePost(false, today) { success, error ->
                            fetchData(context)
                        }
                    } else {
                        ToastUtil.show(context, "未登录")
                    }
                }
            }
        }
    }


    /**
     * Calls updateAppWidget only once per request; the null state is used when not logged in, when
     * the request fails or when the response is empty.
     */
    internal fun fetchData(context: Context){
        val today = DateUtil.getFormatStr(Date(), "yyyy.M.d")
        var recordModel = RecordModel()
        if(UserModel.getInstance().isLogined()){
            recordModel.calendar(false, today, today){ success, response, error->
                if(success){
                    if(response != null && !response.isEmpty()){
                        // Only today's entry is shown; without it the widget is left unchanged
                        for(entry in response){
                            // If the response has entries but none keyed by today, neither this
                            // widget nor the small one is updated.
                            if(entry.key == today){
                                val info = entry.value as Map<*, Double>
                                // A count of 1.6 rounds to 2 and shows the signed state; 0.4
                                // rounds to 0 and shows the unsigned state with a checked box.
                                val count = info["count"]?.roundToInt()!!
                                updateAppWidget(context, count)
                                val smallIntent = Intent(context, SmallWidgetProvider::class.java)
                                smallIntent.action = "SMALL_AUTO_UPDATE"
                                // Sent only after this widget is updated, so both widgets refresh
                                // from the same fetch.
                                context.sendBroadcast(smallIntent)
                                break
                            }
                        }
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
     * Tries automatic login only when the user is logged out and agreementStatus is set; the
     * callback runs whether that login succeeds or not.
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

    internal fun updateAppWidget(
        context: Context,
        data:Int?) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val appWidget = ComponentName(context, MiddleWidgetProvider::class.java)
        // Construct the RemoteViews object
        val views = RemoteViews(context.packageName, R.layout.widget_middle)
        val widgetIds = appWidgetManager.getAppWidgetIds(appWidget)
        var isPortrait =
            context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        // While logged out the widget body opens the login route and the record text gets no click
        // target of its own.
        views.setOnClickPendingIntent(R.id.content_view, makeIntent(context, if (UserModel.getInstance().isLogined()) "record" else "login"))
        if (UserModel.getInstance().isLogined()) {
            views.setOnClickPendingIntent(R.id.record_text, makeIntent(context, "record"))
        }
        val recordIntent = Intent()
        recordIntent.setClass(context, javaClass)
        recordIntent.action = "CLICK_AUTO_UPDATE"
        var pendingIntent: PendingIntent
        // From Android 12 on, a PendingIntent must state whether it is mutable, so the immutable
        // flag is set there; older versions get no flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getBroadcast(
                context, 0,
                recordIntent, PendingIntent.FLAG_IMMUTABLE
            )
        } else {
            pendingIntent = PendingIntent.getBroadcast(
                context, 0,
                recordIntent, 0
            )
        }
        views.setOnClickPendingIntent(R.id.remind_box, pendingIntent)

        // Three states: count 0 shows the reminder box with a checked box, any other count hides
        // the box and its margins, and null shows the box unchecked.
        if(data != null){
            if(data == 0){
                views.setImageViewResource(R.id.title_text, R.mipmap.widget_sign_text)
                views.setViewVisibility(R.id.remind_box, View.VISIBLE)
                views.setViewVisibility(R.id.remind_margin, View.VISIBLE)
                views.setViewVisibility(R.id.title_margin, View.VISIBLE)
                views.setImageViewResource(R.id.state_img, R.mipmap.remind_checkbox_checked)
            } else {
                views.setImageViewResource(R.id.title_text, R.mipmap.widget_signed_text)
                views.setViewVisibility(R.id.remind_margin, View.GONE)
                views.setViewVisibility(R.id.remind_box, View.GONE)
                views.setViewVisibility(R.id.title_margin, View.GONE)
            }
        } else {
            views.setImageViewResource(R.id.title_text, R.mipmap.widget_sign_text)
            views.setViewVisibility(R.id.remind_box, View.VISIBLE)
            views.setViewVisibility(R.id.remind_margin, View.VISIBLE)
            views.setViewVisibility(R.id.title_margin, View.VISIBLE)
            views.setImageViewResource(R.id.state_img, R.mipmap.remind_checkbox_normal)
        }
        if(UserModel.getInstance().isMan()){
            views.setImageViewResource(R.id.item_head, R.mipmap.man_head_big)
        } else {
            views.setImageViewResource(R.id.item_head, R.mipmap.woman_head_big)
        }
        // updateAppWidget with the ComponentName pushes the same views to every instance; the loop
        // only checks that at least one instance has a positive size, and nothing is pushed if
        // none has.
        for (appWidgetId in widgetIds) {
            val size = getWidgetSize(context, appWidgetId, isPortrait)
            if(size.width > 0 && size.height > 0){
                // Instruct the widget manager to update the widget
                appWidgetManager.updateAppWidget(appWidget, views)
                break
            }
        }
    }
}
