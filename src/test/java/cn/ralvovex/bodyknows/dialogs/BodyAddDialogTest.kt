/*
 * Runs the record dialogs end to end on MainActivity against the test server. RecordUi helpers
 * open pages, choose options and read list rows as strings. The add test follows one record from
 * the body map through saving, the dot on the home date bar, the month calendar and the record
 * tab. The other tests edit and delete a record, check the save-time messages, and save a custom
 * type picked as a category. Server replies arrive on other threads, so every check waits through
 * TestSupport.waitUntil.
 */
package cn.ralvovex.bodyknows.dialogs

import android.Manifest
import android.graphics.Bitmap
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.TestSupport
import cn.ralvovex.bodyknows.entitys.RecordFilterEntity
import cn.ralvovex.bodyknows.entitys.api.DiyType
import cn.ralvovex.bodyknows.entitys.api.RecordItem
import cn.ralvovex.bodyknows.enums.BodyEnum
import cn.ralvovex.bodyknows.models.DiyModel
import cn.ralvovex.bodyknows.models.RecordModel
import cn.ralvovex.bodyknows.pages.main.MainActivity
import cn.ralvovex.bodyknows.pages.main.MonthRecordActivity
import cn.ralvovex.bodyknows.widget.calendarView.view.SingleCalendarView
import com.github.gzuliyujiang.wheelpicker.widget.DateWheelLayout
import com.github.gzuliyujiang.wheelpicker.widget.TimeWheelLayout
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * Adding a record from the body map, editing and deleting it from the record tab, and the rules the dialog
 * keeps on the way: a missing field or record ends in its message with nothing left up, a custom type may come
 * as the category.
 */
@RunWith(RobolectricTestRunner::class)
class BodyAddDialogTest {
    @Before
    fun up() = TestSupport.startServer()

    @After
    fun down() = TestSupport.stopServer()

    /** Taps the left hand on the home figure and the edit icon; the add dialog with its selects loaded. */
    private fun addForLeftHand(main: MainActivity): BodyAddDialog {
        // Its size supplies the tap coordinates, so the tap position scales with the figure's
        // layout.
        val front = main.findViewById<View>(R.id.body_front)
        val t = SystemClock.uptimeMillis()
        main.findViewById<View>(R.id.body).apply {
            // Only a down event is sent, at 68% of the figure's width and 4% of its height;
            // performClick then completes the tap.
            dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, front.width * 0.68f, front.height * 0.04f, 0))
            performClick()
        }
        main.findViewById<View>(R.id.icon_edit).performClick()
        val add = RecordUi.shown<BodyAddDialog>()
        // The form has seven rows once the server's options have loaded. The tests later use rows
        // 3 and 4 by index.
        TestSupport.waitUntil("the server's selects") { add.binding.formBox.childCount == 7 }
        return add
    }

    @Test
    fun addRecordFromBodyMap() {
        val main = RecordUi.startMain()
        val add = addForLeftHand(main)
        // Yesterday, or today on the first of a month, so the day is on the month page that opens.
        val date = RecordUi.day(if (RecordUi.day(0).endsWith(".1")) 0 else -1)
        // Taken from a "yyyy.M.d" string, so month and day have no leading zeros, matching the
        // wheel labels built below.
        val (y, m, d) = date.split(".")
        add.binding.formDate.findViewById<View>(R.id.click_view).performClick()
        RecordUi.shown<DateFilterDialog>().apply {
            val wheels = findViewById<DateWheelLayout>(R.id.wheel_picker_date_wheel)
            RecordUi.wheelTo(wheels.yearWheelView, "${y}年")
            RecordUi.wheelTo(wheels.monthWheelView, "${m}月")
            RecordUi.wheelTo(wheels.dayWheelView, "${d}日")
            findViewById<View>(R.id.query).performClick()
        }
        add.binding.formTime.findViewById<View>(R.id.click_view).performClick()
        RecordUi.shown<TimeFilterDialog>().apply {
            val wheels = findViewById<TimeWheelLayout>(R.id.wheel_picker_time_wheel)
            RecordUi.wheelTo(wheels.hourWheelView, "00")
            RecordUi.wheelTo(wheels.minuteWheelView, "00")
            findViewById<View>(R.id.query).performClick()
        }
        RecordUi.choose(add.binding.formBox.getChildAt(3), "运动中")
        RecordUi.choose(add.binding.formBox.getChildAt(4), "刺痛感")
        add.binding.painLevel.progress = 250
        // Progress 250 shows as level 3. The saved record later reopens at progress 300, so only
        // the level is kept, not the slider position.
        assertEquals("3", add.binding.painLevelText.text.toString())
        add.binding.remarkText.setText("跑步后")
        // The picker Activity can't run here: its result, two photos, goes to the dialog's own callback as the
        // library hands it over.
        shadowOf(main.application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        RecordUi.readyPicker()
        // Taps the first grid cell, which is the only one before any photo has been added.
        add.binding.gridView.performItemClick(add.binding.gridView.getChildAt(0), 0, 0)
        val photos = (1..2).map { i ->
            File(main.cacheDir, "photo$i.png").apply {
                outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
        }
        SelectorProviders.getInstance().selectorConfig.onResultCallListener
            .onResult(ArrayList(photos.map { LocalMedia.generateLocalMedia(main, it.path) }))
        // The two photos plus one more cell.
        assertEquals(3, add.binding.gridView.adapter.count)
        add.binding.query.performClick()
        TestSupport.waitUntil("saved") { !add.isShowing }
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())

        val point3 = main.getColor(R.color.point_3)
        val bar = main.findViewById<RecyclerView>(R.id.date_recycler)
        // The home date bar's dot for the day turns point_3 only after the saved record has been
        // reloaded.
        TestSupport.waitUntil("dot on the home date bar") { RecordUi.dot(bar, date) == point3 }

        main.findViewById<View>(R.id.btn_icon).performClick()
        // Takes started intents until it reaches the month page, dropping any earlier ones. If
        // none matches, the sequence ends at null and first() throws.
        val intent = generateSequence { shadowOf(main).nextStartedActivity }.first { it.component?.className == MonthRecordActivity::class.java.name }
        val monthPage = Robolectric.buildActivity(MonthRecordActivity::class.java, intent).setup()
        val month = monthPage.get()
        val calendar = month.findViewById<SingleCalendarView>(R.id.calendar_view)
        TestSupport.waitUntil("dot in the month calendar") { MonthMarks(calendar).dot(d.toInt()) == point3 }
        MonthMarks(calendar).tap(d.toInt())
        // Part / pain type / level | date and time | activity | remark, in the form the list
        // renders.
        val row = "左手 / 刺痛感 / 3 | $date 00:00 | 运动中 | 跑步后"
        TestSupport.waitUntil("the day's list") { RecordUi.rows(month.findViewById(R.id.record_list)) == listOf(row) }
        // Closed, the page hears of no later edit.
        monthPage.pause().stop().destroy()
        // Shows that the page unregisters from EventBus on its way down.
        assertFalse(EventBus.getDefault().isRegistered(month))

        val list = RecordUi.openRecordTab(main)
        TestSupport.waitUntil("record tab list") { RecordUi.rows(list) == listOf(row) }
        // The photos went up with the record and come back with it.
        list.findViewById<RecyclerView>(R.id.record_recycler).getChildAt(0).findViewById<View>(R.id.record_box).performClick()
        val edit = RecordUi.shown<BodyAddDialog>()
        TestSupport.waitUntil("the record opened") { edit.binding.gridView.adapter.count == 3 }
        // Level 3 again reopens at progress 300.
        assertEquals(300, edit.binding.painLevel.progress)
    }

    @Test
    fun editAndDeleteFromTheRecordTab() {
        val main = RecordUi.startMain()
        RecordUi.record(RecordUi.day(0), "旧的")
        val list = RecordUi.openRecordTab(main)
        val recycler = list.findViewById<RecyclerView>(R.id.record_recycler)
        // Waits for exactly one row, the record made just above.
        TestSupport.waitUntil("the record") { RecordUi.rows(list).size == 1 }

        recycler.getChildAt(0).findViewById<View>(R.id.record_box).performClick()
        val edit = RecordUi.shown<BodyAddDialog>()
        TestSupport.waitUntil("the record opened") { edit.binding.remarkText.text.toString() == "旧的" }
        assertEquals(300, edit.binding.painLevel.progress)
        assertEquals("3", edit.binding.painLevelText.text.toString())
        edit.binding.remarkText.setText("新的")
        edit.binding.query.performClick()
        TestSupport.waitUntil("edited") { RecordUi.rows(list) == listOf("左手 / 刺痛感 / 3 | ${RecordUi.day(0)} 00:00 | 运动中 | 新的") }

        // The more button on the row leads to the delete dialog.
        recycler.getChildAt(0).findViewById<View>(R.id.item_more).performClick()
        RecordUi.shown<DeleteDialog>().findViewById<View>(R.id.delete).performClick()
        TestSupport.waitUntil("deleted") { RecordUi.rows(list).isEmpty() }
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
        // Once the last row is gone, the empty tip is shown in its place.
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.empty_tip).visibility)
    }

    @Test
    fun missingFieldEndsInItsMessageWithNothingLeftUp() {
        val main = RecordUi.startMain()
        val add = addForLeftHand(main)
        // Taps save and waits for the given message. The dialog must stay open and no loading
        // dialog may remain showing.
        fun save(message: String) {
            add.binding.query.performClick()
            TestSupport.waitUntil(message) { ShadowToast.getTextOfLatestToast() == message }
            assertTrue(add.isShowing)
            assertTrue(ShadowDialog.getShownDialogs().none { it is LoadingDialog && it.isShowing })
        }
        // Fields are reported one at a time: the activity first, and after it is chosen, the pain
        // type.
        save("当时正在做什么不能为空")
        RecordUi.choose(add.binding.formBox.getChildAt(3), "运动中")
        save("疼痛的类型不能为空")
        add.binding.cancel.performClick()

        // A new custom type without a name.
        main.findViewById<View>(R.id.icon_more).performClick()
        RecordUi.shown<MoreDialog>().findViewById<View>(R.id.more_add).performClick()
        // The same BodyAddDialog instance opens again for the custom form, which is why the
        // earlier reference is checked.
        TestSupport.waitUntil("custom form") { add.isShowing && add.binding.titleEditIcon.visibility == View.VISIBLE }
        save("请输入名称")

        // A record deleted elsewhere, opened from a list not yet reloaded.
        add.setBodyEnum(BodyEnum.LEFT_HAND, true, null, "deleted")
        TestSupport.waitUntil("记录不存在") { ShadowToast.getTextOfLatestToast() == "记录不存在" }
        assertTrue(ShadowDialog.getShownDialogs().none { it is LoadingDialog && it.isShowing })
    }

    @Test
    fun customTypeAsCategoryComesWithoutType2() {
        val main = RecordUi.startMain()
        // Seeds a custom-type record so the server has exactly one custom type to return.
        RecordUi.record(RecordUi.day(0), "", mapOf("bodyPart" to "", "category" to "OTHER", "isDiy" to 1, "diyName" to "旧伤"))
        var type: DiyType? = null
        // single() fails unless exactly one custom type comes back.
        DiyModel().select(false) { _, types, _ -> type = types!!.single() }
        TestSupport.waitUntil("custom type") { type != null }

        // The check-in row for the neck opens the dialog with its category to choose.
        main.findViewById<View>(R.id.icon_remind).performClick()
        val remind = RecordUi.shown<RemindDialog>()
        val rows = remind.findViewById<RecyclerView>(R.id.record_add_list)
        // Waits for all eight rows and for at least one laid-out child, so getChildAt(0) is not
        // null.
        TestSupport.waitUntil("check-in rows") { rows.adapter!!.itemCount == 8 && rows.childCount > 0 }
        rows.getChildAt(0).findViewById<View>(R.id.item_add).performClick()
        val add = RecordUi.shown<BodyAddDialog>()
        TestSupport.waitUntil("neck form") { add.binding.formBox.childCount == 7 }
        add.binding.titleBox.performClick()
        // Its wheel lists the neck's parts; a custom type comes from it as the child wheel builds it.
        RecordUi.shown<BodyTypeFilterDialog>().callback!!.invoke(1, RecordFilterEntity().apply {
            type1 = BodyEnum.NON_BODY_PART
            diyType = type
        })
        TestSupport.waitUntil("custom form") { add.binding.title.text.toString() == "旧伤" }
        add.binding.query.performClick()
        TestSupport.waitUntil("saved") { !add.isShowing }

        var records: List<RecordItem> = listOf()
        RecordModel().date(false, hashMapOf("date" to RecordUi.day(0), "isDiy" to "1")) { _, list, _ -> records = list!! }
        // The seeded record plus the one just saved, and both must carry the custom type's id and
        // name.
        TestSupport.waitUntil("two records of the type") { records.size == 2 }
        assertTrue(records.all { it.diyTypeId == type!!.id && it.diyName == "旧伤" })
    }
}
