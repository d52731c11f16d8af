package cn.ralvovex.bodyknows.widget.calendarView.view

import android.content.Context
import android.util.AttributeSet

import cn.ralvovex.bodyknows.widget.calendarView.base.BaseCalendarView
import cn.ralvovex.bodyknows.widget.calendarView.base.BaseMonthView
import cn.ralvovex.bodyknows.widget.calendarView.bean.DateInfo
import cn.ralvovex.bodyknows.widget.calendarView.bean.ViewAttrs
import cn.ralvovex.bodyknows.widget.calendarView.listener.OnDateSelectedListener
import cn.ralvovex.bodyknows.widget.calendarView.view.month.SingleMonthView

import java.util.Calendar
import java.util.HashMap

/**
 * Single-selection calendar that remembers the chosen date and reapplies it to pages created
 * later.
 */
class SingleCalendarView(context: Context, attrs: AttributeSet)
    : BaseCalendarView(context, attrs) {

    //month map
    private val viewMap = HashMap<String, Int>(16)
    /**
     * Reverse of viewMap: pager position to "year.month" key, read by currentMonth.
     */
    private var monthMap = HashMap<Int, String>(16)

    //listener
    private var listener: ((SingleCalendarView, DateInfo) -> Unit)? = null

    //when the day is already selected but the monthView still not in the screen, we do record the day that
    //should be selected and update the monthView selected status when drawn finish
    private var selectedDateInfo: DateInfo? = null

    /**
     * get the month currently shown in the pager
     */
    val currentMonth: String get() = monthMap[viewPager.currentItem]!!

    override fun reset() {
        super.reset()

    }

    /**
     * set the default selected
     */
    fun setSelectedDate(selectedDate: DateInfo) {
        selectedDateInfo = selectedDate
        // Keys are "year.month" with a 1-based month, matching the keys written in
        // createMonthView.
        val index = viewMap["${selectedDate.year}.${selectedDate.month}"]
        if (viewMap.containsKey("${selectedDate.year}.${selectedDate.month}"))
            // When the month page does not exist yet, only selectedDateInfo is kept and the
            // draw-finish listener applies it later.
            updateDateSelected(selectedDate, false, index!!)
    }

    /**
     * create a month view and record its position
     */
    override fun createMonthView(position: Int, currentMonth: Calendar, viewAttrs: ViewAttrs): BaseMonthView {

        val monthView = SingleMonthView(context, currentMonth, position, viewAttrs, pointDay)
        if (viewAttrs.selectedOpen) {
            monthView.onDateSelectedListener = object : OnDateSelectedListener {
                override fun onDateSelected(dateInfo: DateInfo, changeMonth: Boolean, monthPosition: Int) {
                    updateDateSelected(dateInfo, changeMonth, monthPosition)
                    listener?.invoke(this@SingleCalendarView, dateInfo)
                }
            }
        }

        // when draw finish, if the selected date is in this month, mark it selected in this month view
        monthView.setOnDrawFinishListener{ dateInfo ->
            selectedDateInfo?.let {
                // Only the page whose year and month match the stored date gets marked, so other
                // pages stay unselected.
                if (it.year == dateInfo.year && it.month == dateInfo.month)
                    updateDateSelected(this.selectedDateInfo!!, false, position)
            }
        }
        // Calendar.MONTH is 0-based, so +1 gives keys like "2024.3" for March.
        val key = "${currentMonth.get(Calendar.YEAR)}.${currentMonth.get(Calendar.MONTH) + 1}"
        // A recreated page for the same month overwrites its entry, so both maps keep one position
        // per key.
        viewMap[key] = position
        monthMap[position] = key

        return monthView
    }

    fun setOnSingleDateSelectedListener(listener: (parent: SingleCalendarView, date: DateInfo) -> Unit) {
        this.listener = listener
    }
}
