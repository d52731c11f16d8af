package cn.ralvovex.bodyknows.fragment

import android.view.View
import android.widget.TextView
import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.TestSupport
import cn.ralvovex.bodyknows.dialogs.BodyTypeFilterDialog
import cn.ralvovex.bodyknows.dialogs.DateFilterDialog
import cn.ralvovex.bodyknows.dialogs.RecordUi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The record tab lists the records, narrowed by the type and the date chosen in its filter bar. */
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
        RecordUi.record(RecordUi.day(-1), "")
        RecordUi.record(today, "", mapOf("bodyPart" to "NON_BODY_PART", "category" to "SLEEP", "plainLevel" to 0))
        val list = RecordUi.openRecordTab(main)
        fun shows(vararg titles: String) =
            TestSupport.waitUntil(titles.joinToString()) { RecordUi.rows(list).map { it.substringBefore(" / ").substringBefore(" |") } == titles.toList() }
        shows("睡眠", "左手")
        val filter = main.findViewById<View>(R.id.record_filter)

        filter.findViewById<View>(R.id.filter_type).performClick()
        RecordUi.shown<BodyTypeFilterDialog>().apply {
            RecordUi.wheelTo(findViewById(R.id.wheel_picker_type1_wheel), "上肢")
            RecordUi.wheelTo(findViewById(R.id.wheel_picker_type2_wheel), "左手")
            findViewById<View>(R.id.query).performClick()
        }
        shows("左手")
        assertEquals("上肢-左手", filter.findViewById<TextView>(R.id.type_title).text.toString())

        filter.findViewById<View>(R.id.filter_date).performClick()
        RecordUi.shown<DateFilterDialog>().findViewById<View>(R.id.query).performClick()
        shows()
        assertEquals(today.replaceFirst(".", "年").replaceFirst(".", "月") + "日", filter.findViewById<TextView>(R.id.date_title).text.toString())

        filter.findViewById<View>(R.id.filter_type).performClick()
        RecordUi.shown<BodyTypeFilterDialog>().apply {
            RecordUi.wheelTo(findViewById(R.id.wheel_picker_type1_wheel), "全部")
            findViewById<View>(R.id.query).performClick()
        }
        shows("睡眠")

        filter.findViewById<View>(R.id.filter_date).performClick()
        RecordUi.shown<DateFilterDialog>().findViewById<View>(R.id.clear).performClick()
        shows("睡眠", "左手")
    }
}
