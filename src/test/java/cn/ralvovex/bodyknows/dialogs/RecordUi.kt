package cn.ralvovex.bodyknows.dialogs

import android.app.Dialog
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.os.SystemClock
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.TestSupport
import cn.ralvovex.bodyknows.models.RecordModel
import cn.ralvovex.bodyknows.pages.main.MainActivity
import cn.ralvovex.bodyknows.utils.DateUtil
import cn.ralvovex.bodyknows.widget.calendarView.view.SingleCalendarView
import com.github.gzuliyujiang.wheelview.widget.WheelView
import com.luck.picture.lib.utils.DoubleUtils
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.Calendar

/** What the record tests do as a user: start the home screen logged in, find shown dialogs, turn wheels, read dots. */
object RecordUi {
    /** MainActivity with its home tab, logged in; the timed check-in is marked as shown so it does not pop up. */
    fun startMain(): MainActivity {
        // Runs before login, so the home screen starts without the first-run pop-ups.
        TestSupport.pastFirstStart()
        TestSupport.login()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        TestSupport.waitUntil("home tab") { main.findViewById<View>(R.id.icon_edit) != null }
        return main
    }

    /** Saves a record through the app's model, by default a left-hand one as the add dialog sends it. */
    fun record(date: String, remark: String, extra: Map<String, Any> = mapOf()) {
        var saved = false
        // Map plus keeps the right-hand value, so keys in extra replace the defaults.
        RecordModel().record(false, HashMap(mapOf<String, Any>("bodyPart" to "UPPER_LIMB", "category" to "LEFT_HAND", "isDiy" to 0,
            "plainLevel" to 3, "occurrenceDate" to date, "occurrenceTime" to "00:00", "doingWhat" to "1", "plainType" to "c",
            "remark" to remark) + extra)) { ok, _ -> saved = ok }
        TestSupport.waitUntil("record saved") { saved }
    }

    /** Opens the record tab; its list. */
    fun openRecordTab(main: MainActivity): View {
        // Taps the navigation item itself, going through the same click path a user takes.
        main.findViewById<View>(R.id.bottomNavigationView).findViewById<View>(R.id.fragment_record).performClick()
        TestSupport.waitUntil("record tab") { main.findViewById<View>(R.id.record_list) != null }
        return main.findViewById(R.id.record_list)
    }

    /**
     * Lets the next tap open the picker: the library drops a tap within 0.6 s of its last one (device clock), a time
     * kept in a static that outlives a test, unlike a process.
     */
    fun readyPicker() {
        // Resets the static click time by reflection. The one-second idle then moves the device
        // clock past the 0.6 s window.
        DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** The last shown dialog of type T. */
    inline fun <reified T : Dialog> shown(): T = ShadowDialog.getShownDialogs().filterIsInstance<T>().last { it.isShowing }

    /** A day as the app writes it (yyyy.M.d), offset from today. */
    fun day(offset: Int): String =
        DateUtil.getFormatStr(Calendar.getInstance().apply { add(Calendar.DATE, offset) }.time, "yyyy.M.d")

    /** Drags the wheel, once it lists text, until it shows text. */
    fun wheelTo(wheel: WheelView, text: String) {
        TestSupport.waitUntil("$text on the wheel") { wheel.data.contains(text) }
        // Positive means the target lies below the current item, so the finger drags up.
        val rows = wheel.data.indexOf(text) - wheel.data.indexOf(wheel.currentItem)
        if (rows == 0) return
        // A row is taken as 16 sp × 2.5. At a scale of 1 that is 40 px, so three rows is a 120 px
        // drag.
        val row = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, wheel.resources.displayMetrics) * 2.5f
        val y = wheel.height / 2f
        val t = SystemClock.uptimeMillis()
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, y, 0))
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10f, y - rows * row, 0))
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10f, y - rows * row, 0))
    }

    /** Taps a form row, turns the one-wheel dialog it opens to text and confirms. */
    fun choose(row: View, text: String) {
        row.findViewById<View>(R.id.click_view).performClick()
        val dialog = shown<PickerWheelDialog>()
        wheelTo(dialog.findViewById(R.id.picker_wheel), text)
        dialog.findViewById<View>(R.id.query).performClick()
    }

    /** The colour of the date bar's dot under date, or null when it has none. */
    fun dot(bar: RecyclerView, date: String): Int? {
        val item = (0 until bar.childCount).map { bar.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.date_title).text == date }
        // Null when the state view has no drawable.
        return (item.findViewById<ImageView>(R.id.state).drawable as GradientDrawable?)?.color?.defaultColor
    }

    /** The texts of a record list's rows: title, time, activity, remark. */
    fun rows(list: View): List<String> {
        val recycler = list.findViewById<RecyclerView>(R.id.record_recycler)
        // Only rows laid out as children are read, not every item in the adapter.
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }.map { v ->
            listOf(R.id.item_title, R.id.item_time, R.id.item_state, R.id.item_content)
                .joinToString(" | ") { v.findViewById<TextView>(it).text.toString() }
        }
    }
}

/** Draws the month page on show and keeps where each day of the month is written and the colour of the dot under it. */
class MonthMarks(calendar: SingleCalendarView) : Canvas() {
    private val days = HashMap<Int, PointF>()
    private val dots = ArrayList<Pair<PointF, Int>>()
    /**
     * The visible page is the child whose left edge equals the pager's scroll offset; neighbouring
     * pages sit at other offsets.
     */
    val page: View = calendar.viewPager.let { pager ->
        (0 until pager.childCount).map { pager.getChildAt(it) }.first { it.left == pager.scrollX }
    }

    init {
        // Draws into this Canvas with no bitmap behind it, so text and circles are only recorded.
        page.draw(this)
    }

    override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
        // Only opaque, numeric text is kept; a later draw of the same number replaces the earlier
        // position.
        if (Color.alpha(paint.color) != 0) text.toIntOrNull()?.let { days[it] = PointF(x, y) }
    }

    override fun drawCircle(cx: Float, cy: Float, radius: Float, paint: Paint) {
        dots.add(PointF(cx, cy) to paint.color)
    }

    /** The dot colour under the day, or null. */
    fun dot(day: Int): Int? = days.getValue(day).let { p -> dots.firstOrNull { it.first.x == p.x && it.first.y > p.y }?.second }

    /** Taps the day. */
    fun tap(day: Int) {
        val p = days.getValue(day)
        val t = SystemClock.uptimeMillis()
        // One pixel above the baseline, so the touch lands on the day's digits.
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 1, 0))
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, p.x, p.y - 1, 0))
    }
}
