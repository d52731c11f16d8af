/*
 * Walks through the daily check-in in the remind dialog against the test server, after one record
 * is made for today and the dialog is opened from the main screen's remind icon. The dialog's
 * eight-row list is read through a local helper that scrolls a row into view before returning it,
 * because RecyclerView only keeps holders for bound rows. The steps build on each other: the count
 * check needs today's record, the neck add changes row 0's count, and saving is refused until rows
 * are ticked. The last check reads the day back from the server through the calendar query.
 */
package cn.ralvovex.bodyknows.dialogs

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.TestSupport
import cn.ralvovex.bodyknows.models.RecordModel
import cn.ralvovex.bodyknows.pages.main.BodyRecordActivity
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The daily check-in: rows with the day's counts, one area's records, adding from a row, "normal" ticks, saving. */
@RunWith(RobolectricTestRunner::class)
class RemindDialogTest {
    /**
     * The server runs for each test and is stopped after it.
     */
    @Before
    fun up() = TestSupport.startServer()

    @After
    fun down() = TestSupport.stopServer()

    @Test
    fun checkInTheDay() {
        val main = RecordUi.startMain()
        val today = RecordUi.day(0)
        // The single record made here is the one row 1 (upper limbs) counts as 已记录1次 and the one
        // the area screen lists.
        RecordUi.record(today, "")
        main.findViewById<View>(R.id.icon_remind).performClick()
        val remind = RecordUi.shown<RemindDialog>()
        val rows = remind.findViewById<RecyclerView>(R.id.record_add_list)
        fun row(i: Int): View {
            rows.scrollToPosition(i)
            // findViewHolderForAdapterPosition stays null until the scrolled-to row has been laid
            // out, so the helper waits for a holder before reading it.
            TestSupport.waitUntil("row $i") { rows.findViewHolderForAdapterPosition(i) != null }
            return rows.findViewHolderForAdapterPosition(i)!!.itemView
        }
        fun count(i: Int) = row(i).findViewById<TextView>(R.id.item_num).text.toString()
        // Both conditions are awaited together: the list must have all eight rows, and row 1's
        // text only reads 已记录1次 once the day's counts have loaded.
        TestSupport.waitUntil("the day's counts") { rows.adapter!!.itemCount == 8 && count(1) == "已记录1次" }

        // The count of the upper limbs opens their records of the day.
        row(1).findViewById<View>(R.id.item_num_box).performClick()
        // The click only records an intent on the main activity, so the area screen is built here
        // from that started intent.
        val area = Robolectric.buildActivity(BodyRecordActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        TestSupport.waitUntil("the area's records") { RecordUi.rows(area.findViewById(R.id.record_list)).size == 1 }
        assertEquals("上肢 共1条记录", area.findViewById<TextView>(R.id.text_title).text.toString())

        // Adding from the neck row.
        row(0).findViewById<View>(R.id.item_add).performClick()
        val add = RecordUi.shown<BodyAddDialog>()
        // The neck form is ready once its box holds seven children; children 3 and 4 are the two
        // choice rows filled next.
        TestSupport.waitUntil("neck form") { add.binding.formBox.childCount == 7 }
        RecordUi.choose(add.binding.formBox.getChildAt(3), "伏案工作中")
        RecordUi.choose(add.binding.formBox.getChildAt(4), "酸痛感")
        add.binding.query.performClick()
        // Submitting closes the add dialog and raises the neck row's count to one.
        TestSupport.waitUntil("neck counted") { !add.isShowing && count(0) == "已记录1次" }

        remind.findViewById<View>(R.id.item_save).performClick()
        // At this point no row is ticked, so saving shows the 请先勾选或添加记录 toast and the dialog stays
        // open.
        assertEquals("请先勾选或添加记录", ShadowToast.getTextOfLatestToast())
        // Rows 2 to 7 are ticked, leaving rows 0 and 1, which already hold records, unticked.
        for (i in 2..7) row(i).findViewById<View>(R.id.item_checkbox).performClick()
        remind.findViewById<View>(R.id.item_save).performClick()
        TestSupport.waitUntil("saved") { !remind.isShowing }
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        // After it closes, the dialog is no longer registered on the default EventBus.
        assertFalse(EventBus.getDefault().isRegistered(remind))

        var confirmed: Any? = null
        // The calendar query covers the single day today to today and returns a map keyed by that
        // date; haveConfirm is compared as the Double 1.0.
        RecordModel().calendar(false, today, today) { _, days, _ -> confirmed = (days!![today] as Map<*, *>)["haveConfirm"] }
        TestSupport.waitUntil("the day confirmed") { confirmed != null }
        assertEquals(1.0, confirmed)
    }
}
