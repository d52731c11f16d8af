package cn.ralvovex.bodyknows.widget.calendarView.util

import android.content.Context
import android.graphics.PointF
import android.graphics.RectF
import cn.ralvovex.bodyknows.utils.DensityUtil
import cn.ralvovex.bodyknows.widget.calendarView.bean.DateInfo
import cn.ralvovex.bodyknows.widget.calendarView.bean.DateInfo.DateType
import cn.ralvovex.bodyknows.widget.calendarView.bean.DateItem
import java.util.Calendar

/**
 * Month grid helpers for the calendar views.
 */
object DateUtil {

    /**
     * The days shown for the month of millis, in whole weeks starting on firstDayOfWeek (a Calendar
     * day constant): the month's days plus the days before and after that fill its first and last
     * week.
     */
    fun buildDateList(millis: Long, firstDayOfWeek: Int): List<DateInfo> {
        val day = Calendar.getInstance()
        day.timeInMillis = millis
        // DAY_OF_WEEK is read after moving to the 1st, so before counts the lead-in days of the
        // month's first week.
        day.set(Calendar.DAY_OF_MONTH, 1)
        // +7 keeps this non-negative. For a month starting on Wednesday (4) with Sunday (1) first,
        // (4 - 1 + 7) % 7 = 3. For a Sunday start with Monday (2) first, (1 - 2 + 7) % 7 = 6.
        val before = (day.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7
        val days = day.getActualMaximum(Calendar.DAY_OF_MONTH)
        day.add(Calendar.DAY_OF_MONTH, -before)
        val list = ArrayList<DateInfo>()
        // Rounds up to whole weeks. For 3 lead-in days and 31 days, (3 + 31 + 6) / 7 * 7 = 35,
        // i.e. 5 rows.
        for (i in 0 until (before + days + 6) / 7 * 7) {
            list.add(DateInfo().toDate(day).apply {
                type = if (i < before) DateType.PREV else if (i < before + days) DateType.CURRENT else DateType.NEXT
            })
            day.add(Calendar.DAY_OF_MONTH, 1)
        }
        return list
    }

    /**
     * Exact, since buildDateList always returns a multiple of 7.
     */
    fun calcWeekCount(dateList: List<DateInfo>) = dateList.size / 7

    /**
     * Lays the days out in 7 columns of width / 7 and rows of cellH, from padding down. The tap area
     * is a square centred a little above the cell centre, leaving room for the record dot below it;
     * textOffset (font metrics top + bottom) centres the text in it.
     */
    fun buildDateItemList(context: Context, dateList: List<DateInfo>, width: Int, cellH: Int, textOffset: Int, padding: Int): List<DateItem> {
        val cellW = width / 7f
        val lift = DensityUtil.dip2px(context, 6f)
        // Example: cellW 150, cellH 160, 18dp = 54px gives min(150, 106) / 2 = 53.
        val half = minOf(cellW, cellH - DensityUtil.dip2px(context, 18f).toFloat()) / 2
        return dateList.mapIndexed { i, date ->
            val cx = cellW * (i % 7) + cellW / 2
            val cy = padding + cellH * (i / 7) + cellH / 2f - lift
            // Baseline is cy - (top + bottom) / 2, which centres the glyphs on cy.
            DateItem(
                date, PointF(cx, cy - textOffset / 2f), PointF(cx, cy),
                RectF(cx - half, cy - half, cx + half, cy + half)
            )
        }
    }

    /**
     * Items grouped by week row (0 for the first row).
     */
    fun buildWeekMap(dateItemList: List<DateItem>): Map<Int, List<DateItem>> =
        dateItemList.withIndex().groupBy({ it.index / 7 }, { it.value })

    /**
     * Whether the given day of month's month lies before min or after max (by date; a null bound
     * is open).
     */
    fun isOutOfRange(min: Calendar?, max: Calendar?, month: Calendar, day: Int): Boolean {
        val date = dayNumber(month.get(Calendar.YEAR), month.get(Calendar.MONTH), day)
        return (min != null && date < dayNumber(min.get(Calendar.YEAR), min.get(Calendar.MONTH), min.get(Calendar.DAY_OF_MONTH))) ||
            (max != null && date > dayNumber(max.get(Calendar.YEAR), max.get(Calendar.MONTH), max.get(Calendar.DAY_OF_MONTH)))
    }

    /**
     * Month is 0-based, as Calendar.MONTH gives it. With 32 slots per month, order follows (year,
     * month, day). Example: March 5 2024 is (2024 * 12 + 2) * 32 + 5 = 777285.
     */
    private fun dayNumber(year: Int, month: Int, day: Int) = (year * 12 + month) * 32 + day

    fun isWeekend(dateInfo: DateInfo): Boolean {
        // Saturday and Sunday always, whatever firstDayOfWeek is.
        val dayOfWeek = dateInfo.toCalendar().get(Calendar.DAY_OF_WEEK)
        return dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY
    }
}
