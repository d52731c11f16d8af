/*
 * Covers the record list in two ways. The first test makes a body record yesterday and a sleep
 * record today, opens the record tab from the main screen and steps through its type and date
 * filters, checking the listed titles after each step. The second test places a RecordList in a
 * bare activity and calls setList directly. It checks which empty-day tip shows for a signed day
 * and for a day without a check-in. It also checks that a row shows the icon of its newest record
 * after the list is replaced.
 */
package cn.ralvovex.bodyknows.fragment

import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.TestSupport
import cn.ralvovex.bodyknows.dialogs.BodyTypeFilterDialog
import cn.ralvovex.bodyknows.dialogs.DateFilterDialog
import cn.ralvovex.bodyknows.dialogs.RecordUi
import cn.ralvovex.bodyknows.entitys.api.RecordItem
import cn.ralvovex.bodyknows.models.RecordModel
import cn.ralvovex.bodyknows.widget.RecordList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** The record tab lists the records, narrowed by the type and the date chosen in its filter bar; its list's empty-day tip and row icons. */
@RunWith(RobolectricTestRunner::class)
class FragmentRecordTest {
    @Before
    fun up() = TestSupport.startServer()

    @After
    fun down() = TestSupport.stopServer()

    @Test
    fun recordsByTypeAndDate() {
        val main = RecordUi.startMain()
        val today = RecordUi.day(0)
        // Made with no extra fields, this record lists as 左手, under 上肢.
        RecordUi.record(RecordUi.day(-1), "")
        // A record outside the body: bodyPart NON_BODY_PART with category SLEEP, which lists as
        // 睡眠.
        RecordUi.record(today, "", mapOf("bodyPart" to "NON_BODY_PART", "category" to "SLEEP", "plainLevel" to 0))
        val list = RecordUi.openRecordTab(main)
        fun shows(vararg titles: String) =
            TestSupport.waitUntil(titles.joinToString()) { RecordUi.rows(list).map { it.substringBefore(" / ").substringBefore(" |") } == titles.toList() }
        // Today's sleep row comes before yesterday's left-hand row.
        shows("睡眠", "左手")
        val filter = main.findViewById<View>(R.id.record_filter)

        filter.findViewById<View>(R.id.filter_type).performClick()
        RecordUi.shown<BodyTypeFilterDialog>().apply {
            // The second wheel is set after the first.
            RecordUi.wheelTo(findViewById(R.id.wheel_picker_type1_wheel), "上肢")
            RecordUi.wheelTo(findViewById(R.id.wheel_picker_type2_wheel), "左手")
            findViewById<View>(R.id.query).performClick()
        }
        shows("左手")
        // The filter bar joins the two chosen levels with a "-".
        assertEquals("上肢-左手", filter.findViewById<TextView>(R.id.type_title).text.toString())

        filter.findViewById<View>(R.id.filter_date).performClick()
        // Querying the date dialog without moving it picks today, which drops yesterday's
        // left-hand record and leaves no rows.
        RecordUi.shown<DateFilterDialog>().findViewById<View>(R.id.query).performClick()
        shows()
        // today is dotted as year.month.day; the first two dots become 年 and 月, and 日 is added at
        // the end.
        assertEquals(today.replaceFirst(".", "年").replaceFirst(".", "月") + "日", filter.findViewById<TextView>(R.id.date_title).text.toString())

        filter.findViewById<View>(R.id.filter_type).performClick()
        RecordUi.shown<BodyTypeFilterDialog>().apply {
            // 全部 lifts the type narrowing, so the date filter alone leaves today's sleep record.
            RecordUi.wheelTo(findViewById(R.id.wheel_picker_type1_wheel), "全部")
            findViewById<View>(R.id.query).performClick()
        }
        shows("睡眠")

        filter.findViewById<View>(R.id.filter_date).performClick()
        // Clearing the date brings back both records.
        RecordUi.shown<DateFilterDialog>().findViewById<View>(R.id.clear).performClick()
        shows("睡眠", "左手")
    }

    @Test
    fun emptyDayTipAndRowIcons() {
        TestSupport.login()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Built with null attributes and set as the whole content.
        val list = RecordList(activity, null)
        activity.setContentView(list)
        // An empty list for a signed day, then for a day with records (of another type) and no check-in.
        var signed = false
        // datePost confirms yesterday without any record on it.
        RecordModel().datePost(false, RecordUi.day(-1)) { ok, _ -> signed = ok }
        TestSupport.waitUntil("signed") { signed }
        RecordUi.record(RecordUi.day(0), "")
        val tip = list.findViewById<TextView>(R.id.empty_tip)
        list.setList(arrayListOf(), RecordUi.day(-1))
        // The tip depends on the day passed to setList: a confirmed day shows not_recorded_signed,
        // and today, with records but no check-in, shows not_recorded_today.
        TestSupport.waitUntil("signed tip") { tip.text == activity.getString(R.string.not_recorded_signed) }
        list.setList(arrayListOf(), RecordUi.day(0))
        TestSupport.waitUntil("plain tip") { tip.text == activity.getString(R.string.not_recorded_today) }

        // A row whose custom icon is still loading when the list changes keeps the new record's icon.
        val icon = File(activity.cacheDir, "icon.png")
        icon.outputStream().use { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // A custom row (isDiy 1) whose icon is a file path rather than a category drawable.
        list.setList(arrayListOf(RecordItem().apply { isDiy = 1; diyIcon = icon.path; diyName = "自定" }), null)
        // The list is replaced right after a single idle, while the file icon's load can still be
        // pending.
        shadowOf(Looper.getMainLooper()).idle()
        list.setList(arrayListOf(RecordItem().apply { category = "SLEEP" }), null)
        // About two seconds of looper idling and real sleeping, so that a late icon load has time
        // to land before the check.
        repeat(200) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); Thread.sleep(10) }
        val image = list.findViewById<RecyclerView>(R.id.record_recycler).getChildAt(0).findViewById<ImageView>(R.id.item_image)
        // The only row must show the sleep drawable, not the earlier custom icon.
        assertEquals(R.drawable.main_icon_sleep_big, shadowOf(image.drawable).createdFromResId)
    }
}
