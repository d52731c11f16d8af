/*
 * JVM tests of DateUtil's month grid. buildDateList takes a time in millis and a first weekday and
 * returns DateInfo cells typed PREV, CURRENT or NEXT, and calcWeekCount turns that list into a
 * number of rows. isWeekend, isOutOfRange and DateInfo's formatting and equality are checked on
 * fixed days.
 */
package cn.ralvovex.bodyknows.widget.calendarView.util

import cn.ralvovex.bodyknows.widget.calendarView.bean.DateInfo
import cn.ralvovex.bodyknows.widget.calendarView.bean.DateInfo.DateType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Calendar

/**
 * The month calendar's grid: whole weeks from the chosen first weekday, with the neighbouring
 * months' days marked.
 */
class DateUtilTest {

    /**
     * Months are counted from 1 here: DateInfo(2024, 3, 1) is the grid's first March cell.
     */
    private fun millis(year: Int, month: Int, day: Int) = DateInfo(year, month, day).toCalendar().timeInMillis

    @Test
    fun marchFromSunday() {
        // 1 March 2024 is a Friday: 5 days of February before it, 6 days of April after the 31st.
        val list = DateUtil.buildDateList(millis(2024, 3, 15), Calendar.SUNDAY)
        // 5 leading February days, 31 March days and 6 April days make 42 cells, six rows of
        // seven.
        assertEquals(42, list.size)
        assertEquals(6, DateUtil.calcWeekCount(list))
        // Index 0 is Sunday 25 February, five cells before Friday 1 March at index 5. Index 35 is
        // 31 March, since 5 + 31 - 1 = 35.
        assertEquals(DateInfo(2024, 2, 25), list[0])
        assertEquals(DateType.PREV, list[4].type)
        assertEquals(DateInfo(2024, 3, 1), list[5])
        assertEquals(DateType.CURRENT, list[5].type)
        assertEquals(DateType.CURRENT, list[35].type)
        assertEquals(DateInfo(2024, 4, 6), list[41])
        assertEquals(DateType.NEXT, list[41].type)
    }

    @Test
    fun marchFromMonday() {
        // Counting from Monday, 1 March (a Friday) has 26 to 29 February before it, 4 cells. Then
        // 4 + 31 = 35 cells end on Sunday the 31st, so the grid has five rows and no April cells.
        val list = DateUtil.buildDateList(millis(2024, 3, 1), Calendar.MONDAY)
        assertEquals(5, DateUtil.calcWeekCount(list))
        assertEquals(DateInfo(2024, 2, 26), list[0])
        assertEquals(DateInfo(2024, 3, 31), list[34])
    }

    @Test
    fun februaryFillingFourWeeks() {
        // 1 February 2015 is a Sunday and the month has 28 days.
        val list = DateUtil.buildDateList(millis(2015, 2, 10), Calendar.SUNDAY)
        // 4 weeks of 7 give exactly the 28 days of February, so no neighbouring month appears.
        assertEquals(4, DateUtil.calcWeekCount(list))
        assertTrue(list.all { it.type == DateType.CURRENT })
    }

    @Test
    fun weekendsAndRange() {
        // 2 and 3 March 2024 are a Saturday and a Sunday; the 4th is a Monday.
        assertTrue(DateUtil.isWeekend(DateInfo(2024, 3, 2)))
        assertTrue(DateUtil.isWeekend(DateInfo(2024, 3, 3)))
        assertFalse(DateUtil.isWeekend(DateInfo(2024, 3, 4)))

        val min = DateInfo(2024, 3, 10).toCalendar()
        val max = DateInfo(2024, 3, 20).toCalendar()
        val month = DateInfo(2024, 3, 1).toCalendar()
        // The last argument is a day of the given month. With the range 10 to 20 March, both ends
        // count as inside while 9 and 21 are outside. With null bounds, day 21 is in range.
        assertTrue(DateUtil.isOutOfRange(min, max, month, 9))
        assertFalse(DateUtil.isOutOfRange(min, max, month, 10))
        assertFalse(DateUtil.isOutOfRange(min, max, month, 20))
        assertTrue(DateUtil.isOutOfRange(min, max, month, 21))
        assertFalse(DateUtil.isOutOfRange(null, null, month, 21))
    }

    @Test
    fun dateInfoFormatAndEquality() {
        // formatMD joins year, month and day with dots, without zero padding.
        assertEquals("2024.3.5", DateInfo(2024, 3, 5).formatMD())
        // A neighbouring month's cell equals the same day picked elsewhere.
        assertEquals(DateInfo(2024, 3, 5), DateInfo(2024, 3, 5).apply { type = DateType.NEXT })
    }
}
