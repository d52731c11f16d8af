package cn.ralvovex.bodyknows.widget.calendarView.base

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.util.forEach
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.ralvovex.bodyknows.widget.calendarView.bean.DateInfo
import cn.ralvovex.bodyknows.widget.calendarView.bean.ViewAttrs
import cn.ralvovex.bodyknows.widget.calendarView.view.DefaultHeaderView
import java.util.Calendar

/**
 * Month calendar: a header with the shown month and prev/next arrows above a ViewPager of month
 * views. The pages run over the MONTH_COUNT months up to the current one, which is shown first.
 */
abstract class BaseCalendarView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val viewAttrs = ViewAttrs(context, attrs)
    private val headerView: BaseHeaderView = DefaultHeaderView(context)
    val viewPager = ViewPager(context)
    /**
     * Dot state per "yyyy.M.d" day, handed to every month view
     */
    protected var pointDay: HashMap<String, Int>? = null
        private set
    private val monthViews = SparseArray<BaseMonthView>()
    /**
     * The pages are counted back from this month; position MONTH_COUNT - 1 is its month.
     */
    private var lastMonth = Calendar.getInstance()

    init {
        orientation = VERTICAL
        addView(headerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // Height 0 with weight 1 makes the pager fill the space below the header.
        addView(viewPager, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        headerView.listener = object : BaseHeaderView.OnMonthChangeListener {
            // ViewPager clamps an out-of-range item, and the header hides the arrow at either end
            // anyway.
            override fun prevMonth() { viewPager.currentItem -= 1 }
            override fun nextMonth() { viewPager.currentItem += 1 }
        }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = updateHeader(position)
        })
        reset()
    }

    abstract fun createMonthView(position: Int, currentMonth: Calendar, viewAttrs: ViewAttrs): BaseMonthView

    /**
     * Rebuilds the pages up to the current month (e.g. after the date changed) and shows it.
     */
    open fun reset() {
        lastMonth = Calendar.getInstance()
        // The views of the old adapter are dropped, so no stale page stays keyed by position.
        monthViews.clear()
        viewPager.adapter = MonthAdapter()
        viewPager.currentItem = MONTH_COUNT - 1
        // Set directly, so the header is right without waiting for the page-change callback.
        updateHeader(MONTH_COUNT - 1)
    }

    /**
     * Marks dateInfo selected on the page at position and clears the others, switching to that
     * page when changeMonth. Pages not drawn yet are skipped; they apply their selection on drawing.
     */
    fun updateDateSelected(dateInfo: DateInfo, changeMonth: Boolean, position: Int) {
        if (changeMonth) viewPager.currentItem = position
        // Only pages the ViewPager holds right now are in monthViews.
        monthViews.forEach { key, monthView ->
            if (monthView.dataInit) {
                monthView.updateByDateSelected(key == position, dateInfo)
                monthView.invalidate()
            }
        }
    }

    /**
     * Kept in pointDay for pages created later; the pages alive now get it at once.
     */
    fun setPointDay(pointDay: HashMap<String, Int>) {
        this.pointDay = pointDay
        monthViews.forEach { _, monthView ->
            monthView.setPointDay(pointDay)
            monthView.invalidate()
        }
    }

    fun setOnPageChangeListener(listener: ViewPager.OnPageChangeListener) {
        viewPager.addOnPageChangeListener(listener)
    }

    /**
     * Works on a clone so lastMonth stays as it is. Day 1 is set before adding, because from the
     * 31st, adding a month would land on a different day of a shorter month. Position 0 is
     * MONTH_COUNT - 1 months back.
     */
    private fun monthAt(position: Int) = (lastMonth.clone() as Calendar).apply {
        set(Calendar.DAY_OF_MONTH, 1)
        add(Calendar.MONTH, position - MONTH_COUNT + 1)
    }

    private fun updateHeader(position: Int) {
        val month = monthAt(position)
        headerView.updateTitle(month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1)
        // Each arrow is enabled only when there is a page in that direction.
        headerView.handlePrevNext(position > 0, position < MONTH_COUNT - 1)
    }

    private inner class MonthAdapter : PagerAdapter() {
        override fun getCount() = MONTH_COUNT

        /**
         * The page object is the month view itself.
         */
        override fun isViewFromObject(view: View, obj: Any) = view === obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val monthView = createMonthView(position, monthAt(position), viewAttrs)
            monthViews.put(position, monthView)
            container.addView(monthView)
            return monthView
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // Removed so that later updates skip views that are no longer attached.
            monthViews.remove(position)
            container.removeView(obj as View)
        }
    }

    companion object {
        /**
         * 120 pages, i.e. ten years of months.
         */
        const val MONTH_COUNT = 120
    }
}
