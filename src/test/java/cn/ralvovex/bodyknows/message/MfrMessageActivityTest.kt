/*
 * Drives MfrMessageActivity with a push body passed in the "body" extra and checks where the app
 * goes next. The body is JSON whose extra.goto either names a main-screen page or is missing.
 * Before each test, start brings up the server, gets past the first start and logs in. The first
 * test follows the started intent into a fresh MainActivity. The second keeps a paused
 * MainActivity alive, so the push switches it without starting anything. The third expects the
 * message list.
 */
package cn.ralvovex.bodyknows.message

import android.content.Intent
import android.widget.TextView
import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.TestSupport
import cn.ralvovex.bodyknows.fragment.FragmentRecord
import cn.ralvovex.bodyknows.fragment.FragmentReport
import cn.ralvovex.bodyknows.pages.main.MainActivity
import cn.ralvovex.bodyknows.pages.mine.MessageActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Calendar

/**
 * A tapped push notification opens MfrMessageActivity with the message; its extra.goto names the main screen's page,
 * reached whether the app was running or not, and the push page closes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class MfrMessageActivityTest {
    @Before
    fun start() {
        TestSupport.startServer()
        TestSupport.pastFirstStart()
        TestSupport.login()
    }

    @After
    fun stop() = TestSupport.stopServer()

    /**
     * setup() runs create, start and resume, so by the time this returns the push body has been
     * read and the activity has already chosen where to go.
     */
    private fun tap(body: String) =
        Robolectric.buildActivity(MfrMessageActivity::class.java, Intent().putExtra("body", body)).setup().get()

    @Test
    fun aReportPushStartsTheAppOnLastMonthsReport() {
        // The app is not running: the push page starts MainActivity with the target and closes.
        val push = tap("""{"title":"月度报告","extra":{"goto":"MONTH_REPORT"}}""")
        val started = shadowOf(push).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        assertEquals("MONTH_REPORT", started.getStringExtra("goto"))
        assertTrue(push.isFinishing)

        val main = Robolectric.buildActivity(MainActivity::class.java, started).setup().get()
        val nav = main.findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        // Last month by the device clock. Calendar.MONTH is zero-based, hence the +1, and adding
        // -1 in January rolls back to month 12 of the previous year.
        val month = Calendar.getInstance().apply { add(Calendar.MONTH, -1) }
        val title = "${month.get(Calendar.YEAR)}年${month.get(Calendar.MONTH) + 1}月"
        // The report loads asynchronously, so the looper runs until some shown report fragment
        // carries that title rather than being checked once.
        TestSupport.waitUntil("last month's report") {
            TestSupport.shownTabs(main).filterIsInstance<FragmentReport>().any { it.requireView().findViewById<TextView>(R.id.text_date).text.toString() == title }
        }
        assertEquals(R.id.fragment_report, nav.selectedItemId)
        assertEquals(1, TestSupport.shownTabs(main).size)
    }

    @Test
    fun aRecordPushWhileOnScreenSwitchesTheOpenApp() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        TestSupport.waitUntil("main tab") { TestSupport.shownTabs(main).isNotEmpty() }
        // MainActivity stays alive but paused while the push page is in front, as when a
        // notification is tapped over the open app.
        controller.pause()
        val push = tap("""{"title":"记录","extra":{"goto":"RECORD"}}""")
        // A null next intent shows the existing MainActivity was reused rather than started again.
        assertNull(shadowOf(push).nextStartedActivity)
        assertTrue(push.isFinishing)
        controller.resume()
        TestSupport.waitUntil("record tab") { TestSupport.shownTabs(main).map { it.javaClass } == listOf(FragmentRecord::class.java) }
    }

    @Test
    fun aMessageWithoutTargetOpensTheMessageList() {
        // An empty extra has no goto, which leads to MessageActivity instead of MainActivity.
        val push = tap("""{"title":"通知","extra":{}}""")
        assertEquals(MessageActivity::class.java.name, shadowOf(push).nextStartedActivity.component!!.className)
        assertTrue(push.isFinishing)
    }
}
