package cn.ralvovex.bodyknows.utils

import java.util.Calendar
import java.util.TimeZone

/**
 * Gregorian to Chinese lunar dates for the lunar years 1900 to 2100.
 */
object LundarUtil {
    class DateItem(val year: Int, val month: Int, val day: Int)

    /**
     * One entry per lunar year from 1900: bits 15..4 flag the 30-day months 1..12, bits 3..0 give
     * the leap month (0: none) and bit 16 flags a 30-day leap month.
     */
    private val lunarInfo = intArrayOf(
        0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
        0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977,
        0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
        0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
        0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
        0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
        0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
        0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
        0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570,
        0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0,
        0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
        0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930,
        0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530,
        0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
        0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,
        0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0,
        0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,
        0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,
        0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,
        0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252,
        0x0d520
    )
    private val monthNames = arrayOf("正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊")
    private val dayTens = arrayOf("初", "十", "廿", "三")
    private val dayUnits = arrayOf("一", "二", "三", "四", "五", "六", "七", "八", "九", "十")
    private const val DAY_MS = 24 * 60 * 60 * 1000L

    // 1900.1.31 is the first day of lunar year 1900
    private val baseDay = epochDay(1900, 1, 31)

    private fun epochDay(year: Int, month: Int, day: Int): Long {
        // In UTC every date is a whole multiple of DAY_MS, so the division is exact even for
        // negative times before 1970. Two consecutive days always differ by 1.
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        calendar.clear()
        calendar.set(year, month - 1, day)
        return calendar.timeInMillis / DAY_MS
    }

    /**
     * The table has 201 entries, for years 1900..2100; any other year throws out of bounds.
     */
    private fun leapMonth(year: Int) = lunarInfo[year - 1900] and 0xf

    private fun leapDays(year: Int) =
        if (leapMonth(year) == 0) 0 else if (lunarInfo[year - 1900] and 0x10000 != 0) 30 else 29

    /**
     * Month 1 tests bit 0x8000 (0x10000 shr 1) and month 12 tests 0x10 (0x10000 shr 12).
     */
    private fun monthDays(year: Int, month: Int) =
        if (lunarInfo[year - 1900] and (0x10000 shr month) != 0) 30 else 29

    /**
     * Lengths of the months of a lunar year in their order, the leap month after its namesake.
     */
    private fun monthLengths(year: Int): List<Int> {
        val lengths = ArrayList<Int>(13)
        for (month in 1..12) {
            lengths.add(monthDays(year, month))
            // The leap month goes right after its namesake; with leap month 4 the list has 13
            // entries and index 4 holds the leap length.
            if (month == leapMonth(year)) lengths.add(leapDays(year))
        }
        return lengths
    }

    /**
     * The lunar date of a Gregorian date, or null outside the lunar years 1900 to 2100. The month
     * counts the months of the lunar year in order (1 to 13), so a leap month and the months after
     * it come one above their names; getChineseMonthName(year, month) gives the name.
     */
    fun getLundarDayInDate(date: DateItem): DateItem? {
        // Days since the first day of lunar year 1900.
        var offset = epochDay(date.year, date.month, date.day) - baseDay
        if (offset < 0) return null
        for (year in 1900..2100) {
            val lengths = monthLengths(year)
            // A whole lunar year is skipped while the offset reaches past it.
            if (offset >= lengths.sum()) {
                offset -= lengths.sum()
                continue
            }
            for ((index, length) in lengths.withIndex()) {
                // Month and day are both 1-based; the month is a position in lengths, not a month
                // name.
                if (offset < length) return DateItem(year, index + 1, offset.toInt() + 1)
                offset -= length
            }
        }
        // Reached only for dates after the end of lunar year 2100.
        return null
    }

    /**
     * Name of the month-th month of a lunar year, e.g. "正月", "闰四月", "腊月".
     */
    fun getChineseMonthName(year: Int, month: Int): String {
        val leap = leapMonth(year)
        return when {
            // With leap month 4, months 1..4 are named by position, month 5 is "闰四月" and month 6
            // takes monthNames[4], "五月".
            leap == 0 || month <= leap -> monthNames[month - 1] + "月"
            month == leap + 1 -> "闰" + monthNames[leap - 1] + "月"
            else -> monthNames[month - 2] + "月"
        }
    }

    /**
     * Name of a lunar day, e.g. "初一", "十五", "廿三", "三十".
     */
    fun getChineseDayName(day: Int): String {
        // 10, 20 and 30 are handled first because day % 10 - 1 would be -1. Otherwise 23 gives
        // dayTens[2] + dayUnits[2] = "廿三". A day outside 1..30 throws.
        return when (day) {
            10 -> "初十"
            20 -> "二十"
            30 -> "三十"
            else -> dayTens[day / 10] + dayUnits[day % 10 - 1]
        }
    }
}
