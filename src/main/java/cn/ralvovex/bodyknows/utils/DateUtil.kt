package cn.ralvovex.bodyknows.utils

import android.util.Log

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

object DateUtil {
  /**
   * 获取格式化日期
   *
   * @param format 格式化字符串
   * @return 格式化后的日期
   */
  fun getFormatStr(date: Date, format: String = "yyyy-MM-dd HH:mm:ss"): String {
    // SimpleDateFormat is not thread-safe, so a new one is built per call. It uses the default
    // locale and time zone.
    val sdf = SimpleDateFormat(format)
    return sdf.format(date)
  }

  /**
   * 解析日期字符串
   *
   * @param str 日期字符串
   * @param format 格式化字符串
   * @return 解析后的日期，失败时为 null
   */
  fun getDate(str: String, format: String = "yyyy-MM-dd HH:mm:ss"): Date? {
    val sdf = SimpleDateFormat(format)
    try {
      // parse may succeed on a prefix and ignore trailing text, and only a ParseException yields
      // null.
      return sdf.parse(str)
    } catch (e: ParseException) {
      Log.d("getDate", e.message ?: "")
    }

    return null
  }
}
