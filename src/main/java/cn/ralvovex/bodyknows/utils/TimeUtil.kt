/*
 * Formats a date string through DateUtil and, when LundarUtil can convert the day, appends the
 * Chinese lunar month and day names after a space. Blank input or a string DateUtil cannot parse
 * returns null.
 */
package cn.ralvovex.bodyknows.utils

import cn.ralvovex.bodyknows.utils.LundarUtil.DateItem
import cn.ralvovex.bodyknows.utils.LundarUtil.getChineseDayName
import cn.ralvovex.bodyknows.utils.LundarUtil.getChineseMonthName
import cn.ralvovex.bodyknows.utils.LundarUtil.getLundarDayInDate
import java.util.Calendar

object TimeUtil {
    fun getDateStr(time: String?, format: String = "M月d日"): String? {
        if (!time.isNullOrBlank()) {
            val date = DateUtil.getDate(time)
            if (date != null) {
                val str: String = DateUtil.getFormatStr(date, format)
                // A Calendar is needed to split the parsed Date into year, month and day for
                // DateItem; Calendar.MONTH is zero-based, so the +1 turns March from 2 into 3.
                val calendar = Calendar.getInstance()
                calendar.time = date
                val item = DateItem(
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH)
                )
                val lunar: DateItem? = getLundarDayInDate(item)
                var dateStr = str
                // If the lunar conversion gives null, only the Gregorian text is returned, for
                // example "3月5日" with the default format.
                if (lunar != null)
                    dateStr += " ${getChineseMonthName(lunar.year, lunar.month)}${getChineseDayName(lunar.day)}"
                return dateStr
            }
        }
        return null
    }
}
