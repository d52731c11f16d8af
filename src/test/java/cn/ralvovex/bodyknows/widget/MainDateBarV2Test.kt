/*
 * Runs against a test server from TestSupport. It logs in, records an entry for today and confirms
 * yesterday through RecordModel.datePost. It then builds MainDateBarV2 in an activity and compares
 * the dot colours in its date_recycler for today, yesterday and the day before. The check runs
 * once when the dots first appear and again after the bar's refresh.
 */
package cn.ralvovex.bodyknows.widget

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.TestSupport
import cn.ralvovex.bodyknows.dialogs.RecordUi
import cn.ralvovex.bodyknows.models.RecordModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The home date bar marks a day with records, a confirmed day without any in another colour, other days not at all. */
@RunWith(RobolectricTestRunner::class)
class MainDateBarV2Test {
    /**
     * The server runs only for the span of each test, started before it and stopped after.
     */
    @Before
    fun up() = TestSupport.startServer()

    @After
    fun down() = TestSupport.stopServer()

    @Test
    fun dotsFollowTheDayCounts() {
        TestSupport.login()
        val today = RecordUi.day(0)
        val yesterday = RecordUi.day(-1)
        RecordUi.record(today, "")
        // datePost answers through a callback, and waitUntil polls this flag so the day is
        // confirmed before the bar is built and loads its counts.
        var confirmed = false
        RecordModel().datePost(false, yesterday) { ok, _ -> confirmed = ok }
        TestSupport.waitUntil("yesterday confirmed") { confirmed }

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setContentView(MainDateBarV2(activity, null))
        val bar = activity.findViewById<RecyclerView>(R.id.date_recycler)
        fun check() {
            assertEquals(activity.getColor(R.color.point_3), RecordUi.dot(bar, today))
            assertEquals(activity.getColor(R.color.point_2), RecordUi.dot(bar, yesterday))
            assertNull(RecordUi.dot(bar, RecordUi.day(-2)))
        }
        // As built, before the bar's first refresh (600 ms after) marks the days again.
        for (i in 0 until 3000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
            if (listOf(today, yesterday).all { runCatching { RecordUi.dot(bar, it) }.getOrNull() != null }) break
            Thread.sleep(5)
        }
        check()
        // Two seconds of looper time run well past the 600 ms refresh, so the second check shows
        // the marks survive it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        check()
    }
}
