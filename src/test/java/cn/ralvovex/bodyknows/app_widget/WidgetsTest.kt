/*
 * Drives the two home-screen widget providers under Robolectric, with an AppWidgetManager shadow
 * that also accepts updates addressed by provider. place creates a widget and reports its size. A
 * test then waits until a click listener shows that the first update has been applied, reads views
 * and drawable resource ids, taps views, and takes the next started activity. Alarms are found in
 * the shadow AlarmManager by the action of their saved intent. The server is started for each
 * test, and the first-start prompts are marked as already passed.
 */
package cn.ralvovex.bodyknows.app_widget

import android.app.AlarmManager
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RemoteViews
import androidx.appcompat.app.AppCompatActivity
import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.TestSupport
import cn.ralvovex.bodyknows.dialogs.LoginStepDialog
import cn.ralvovex.bodyknows.models.RecordModel
import cn.ralvovex.bodyknows.pages.main.MainActivity
import cn.ralvovex.bodyknows.pages.main.MonthRecordActivity
import cn.ralvovex.bodyknows.utils.DateUtil
import cn.ralvovex.bodyknows.utils.DensityUtil
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAppWidgetManager
import org.robolectric.shadows.ShadowDialog
import java.util.Date

/** The home screen's widget service: an update sent to a provider reaches each of its widgets (Robolectric's own shadow takes widget ids only). */
@Implements(AppWidgetManager::class)
class HomeScreenWidgets : ShadowAppWidgetManager() {
    /**
     * Looks up the ids of all widgets of the provider and passes the views to the id-array
     * overload. If the provider has no widgets, the array is empty and nothing is updated.
     */
    @Implementation
    protected fun updateAppWidget(provider: ComponentName, views: RemoteViews) = updateAppWidget(getAppWidgetIds(provider), views)
}

/**
 * The two home-screen widgets against the stand-in server: put on the home screen (the system's update), refreshed by
 * the app's broadcasts and by the alarm they set, tapped; and the links they open in the app.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], shadows = [HomeScreenWidgets::class])
class WidgetsTest {
    /**
     * A getter, so each use reads the application Robolectric set up for the current test.
     */
    private val app: Context get() = RuntimeEnvironment.getApplication()
    private val manager get() = AppWidgetManager.getInstance(app)

    @Before
    fun start() {
        TestSupport.startServer()
        TestSupport.pastFirstStart()
    }

    @After
    fun stop() = TestSupport.stopServer()

    /** Puts a widget on the home screen, which reports its size in dp; returns its id. */
    private fun place(provider: Class<out AppWidgetProvider>, layout: Int, width: Int, height: Int): Int {
        val id = shadowOf(manager).createWidget(provider, layout)
        // Minimum and maximum are set to the same values, so the provider gets the same size
        // whichever bound it reads.
        manager.updateAppWidgetOptions(id, Bundle().apply {
            putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, width)
            putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, width)
            putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, height)
            putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, height)
        })
        return id
    }

    /**
     * Reads the view Robolectric inflated from the widget's latest RemoteViews, so each call sees
     * the current state.
     */
    private fun view(id: Int, viewId: Int): View = shadowOf(manager).getViewFor(id).findViewById(viewId)

    /**
     * Gives the resource id the drawable was loaded from, which is what lets the tests compare it
     * with mipmap ids.
     */
    private fun image(id: Int, viewId: Int) = shadowOf((view(id, viewId) as ImageView).drawable).createdFromResId

    /** Taps the view and returns the page it opens. */
    private fun open(id: Int, viewId: Int): Intent {
        view(id, viewId).performClick()
        // Takes the next intent from the application's queue of started activities. An intent
        // started earlier and not yet taken would be returned first.
        return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    }

    private fun recordToday() {
        var done = false
        RecordModel().record(false, hashMapOf("bodyPart" to "NON_BODY_PART", "category" to "SLEEP",
            "occurrenceDate" to DateUtil.getFormatStr(Date(), "yyyy.M.d"), "occurrenceTime" to "08:00")) { ok, _ -> done = ok }
        // done is set from the callback's success flag. A failed record therefore keeps the wait
        // going until waitUntil throws its timeout.
        TestSupport.waitUntil("the record") { done }
    }

    @Test
    fun theMiddleWidgetShowsToday() {
        // Logged in before the widget is placed, so its first update already sees the user.
        TestSupport.login()
        val id = place(MiddleWidgetProvider::class.java, R.layout.widget_middle, 250, 110)
        // A click listener on the content view is the sign that the provider has applied its first
        // update.
        TestSupport.waitUntil("the first update") { view(id, R.id.content_view).hasOnClickListeners() }
        assertEquals(View.VISIBLE, view(id, R.id.remind_box).visibility)
        assertEquals(R.mipmap.remind_checkbox_normal, image(id, R.id.state_img))

        // "Today is fine" in one tap.
        view(id, R.id.remind_box).performClick()
        // The confirmation goes through the server, so the checked image shows up only after the
        // reply.
        TestSupport.waitUntil("today confirmed") { image(id, R.id.state_img) == R.mipmap.remind_checkbox_checked }
        assertEquals(R.mipmap.widget_sign_text, image(id, R.id.title_text))

        // A record made in the app shows once an activity closes (App's BIG_AUTO_UPDATE).
        recordToday()
        // A bare activity is enough here; only its destruction matters.
        Robolectric.buildActivity(AppCompatActivity::class.java).setup().destroy()
        TestSupport.waitUntil("today recorded") { view(id, R.id.remind_box).visibility == View.GONE }
        assertEquals(R.mipmap.widget_signed_text, image(id, R.id.title_text))

        val page = open(id, R.id.content_view)
        assertEquals(MainActivity::class.java.name, page.component!!.className)
        assertEquals(Uri.parse("neck://widget/record"), page.data)
    }

    @Test
    fun theSmallWidgetDrawsTheMonthAndOpensLoginOrTheCalendar() {
        val id = place(SmallWidgetProvider::class.java, R.layout.widget_small, 110, 110)
        TestSupport.waitUntil("the first update") { view(id, R.id.content_view).hasOnClickListeners() }
        // Kept so it can be compared by identity after the alarm has fired.
        val first = ((view(id, R.id.data_img) as ImageView).drawable as BitmapDrawable).bitmap
        // 110dp converted to pixels. This matches the width place reported, so the provider draws
        // at the reported size.
        assertEquals(DensityUtil.dip2px(app, 110f), first.width)
        // No one is logged in yet, so the tap opens the login link.
        assertEquals(Uri.parse("neck://widget/login"), open(id, R.id.content_view).data)

        TestSupport.login()
        recordToday()
        // The alarm the widget set on its update.
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        // single() fails unless exactly one scheduled alarm carries this action.
        alarms.fireAlarm(alarms.scheduledAlarms.single { shadowOf(it.operation).savedIntent.action == "SMALL_AUTO_UPDATE" })
        // Compared by reference: a new bitmap object means the provider drew again, even if the
        // pixels came out the same.
        TestSupport.waitUntil("the alarm's update") { ((view(id, R.id.data_img) as ImageView).drawable as BitmapDrawable).bitmap !== first }
        val page = open(id, R.id.content_view)
        assertEquals(MonthRecordActivity::class.java.name, page.component!!.className)
        assertEquals(Uri.parse("neck://widget/calendar"), page.data)
    }

    @Test
    fun removingTheLastWidgetStopsItsAlarm() {
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        // A local function, so each call filters the current schedule again.
        fun alarm() = alarms.scheduledAlarms.filter { shadowOf(it.operation).savedIntent.action == "BIG_AUTO_UPDATE" }
        // Called with no widget ids, but an alarm is still scheduled, as the next assertion shows.
        MiddleWidgetProvider().onUpdate(app, manager, intArrayOf())
        assertEquals(1, alarm().size)
        // The system tells a new receiver that the last widget is gone.
        MiddleWidgetProvider().onReceive(app, Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED))
        assertEquals(0, alarm().size)
    }

    @Test
    fun theWidgetLinksOpenLoginOrTheMainPage() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        // newIntent delivers the link to the running activity instead of starting a new one.
        controller.newIntent(Intent(app, MainActivity::class.java).setData(Uri.parse("neck://widget/login")))
        assertEquals(1, ShadowDialog.getShownDialogs().filterIsInstance<LoginStepDialog>().size)

        TestSupport.login()
        val nav = main.findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        // Switching to the mine tab first means the next assertion can only pass if the record
        // link moves the selection back to the main tab.
        nav.selectedItemId = R.id.fragment_mine
        controller.newIntent(Intent(app, MainActivity::class.java).setData(Uri.parse("neck://widget/record")))
        assertEquals(R.id.fragment_main, nav.selectedItemId)
    }
}
