package cn.ralvovex.bodyknows.widget.calendarView.bean

import java.util.Calendar

/**
 * One day (month is 1-based). type says whether a grid cell belongs to the shown month or to the
 * one before or after; it is left out of equality, so the same day matches on every page.
 */
data class DateInfo(val year: Int = 0, val month: Int = 0, val day: Int = 0) {
    /**
     * Declared in the body, so it is left out of equals, hashCode and copy(); a copy always starts
     * as CURRENT.
     */
    var type = DateType.CURRENT

    enum class DateType { PREV, CURRENT, NEXT }

    fun toCalendar(): Calendar = Calendar.getInstance().apply {
        // clear() zeroes the time fields, so two calls for the same day give equal Calendars;
        // Calendar months are 0-based, hence month - 1.
        clear()
        set(year, month - 1, day)
    }

    /**
     * Reads only the calendar and ignores this instance's fields; the result's type is CURRENT.
     */
    fun toDate(calendar: Calendar) =
        DateInfo(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH))

    /**
     * "yyyy.M.d", e.g. 2024.3.5
     */
    fun formatMD() = "$year.$month.$day"
}
