package cn.ralvovex.bodyknows.utils

import cn.ralvovex.bodyknows.utils.LundarUtil.DateItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/**
 * Gregorian to lunar on dates whose lunar day is well known.
 */
class LundarUtilTest {

    /**
     * Null for a date outside the table's range. Otherwise the year, month name and day name, as
     * in "2024 正月初一".
     */
    private fun lunar(year: Int, month: Int, day: Int): String? {
        val item = LundarUtil.getLundarDayInDate(DateItem(year, month, day)) ?: return null
        return "${item.year} ${LundarUtil.getChineseMonthName(item.year, item.month)}${LundarUtil.getChineseDayName(item.day)}"
    }

    @Test
    fun newYears() {
        assertEquals("2024 正月初一", lunar(2024, 2, 10))
        assertEquals("2025 正月初一", lunar(2025, 1, 29))
        // The day before a new year is the last day of the old one.
        assertEquals("2024 腊月廿九", lunar(2025, 1, 28))
    }

    @Test
    fun midAutumn() {
        assertEquals("2024 八月十五", lunar(2024, 9, 17))
    }

    @Test
    fun leapMonth() {
        // 2023 has a leap second month; the third month follows it.
        val leap = LundarUtil.getLundarDayInDate(DateItem(2023, 3, 22))!!
        // Month numbers count the leap month, so in 2023 number 3 is the leap second month. The
        // name lookup therefore needs the year.
        assertEquals(3, leap.month)
        assertEquals("闰二月", LundarUtil.getChineseMonthName(2023, leap.month))
        assertEquals("2023 三月初一", lunar(2023, 4, 20))
    }

    @Test
    fun range() {
        // 31 January 1900 is the first date covered; the day before it gives null.
        assertEquals("1900 正月初一", lunar(1900, 1, 31))
        assertNull(lunar(1900, 1, 30))
    }

    @Test
    fun dayNames() {
        // Days 21 to 29 start with 廿, while 20 and 30 are written out in full.
        assertEquals("初十", LundarUtil.getChineseDayName(10))
        assertEquals("十一", LundarUtil.getChineseDayName(11))
        assertEquals("二十", LundarUtil.getChineseDayName(20))
        assertEquals("廿一", LundarUtil.getChineseDayName(21))
        assertEquals("三十", LundarUtil.getChineseDayName(30))
    }
}
