package cn.ralvovex.bodyknows.utils

import java.util.regex.Pattern

/** 检查工具 */
object CheckUtils {
  // 检查手机号
  fun checkPhone(phone: String): Boolean {
    // Accepts exactly 11 digits starting with 1, with no separators or country code.
    val p = Pattern.compile("^1\\d{10}$")
    return p.matcher(phone).matches()
  }

  // 检查邮箱
  fun checkEmail(email: String): Boolean {
    // One address, whose TLD has at least 2 letters.
    val p = Pattern.compile("^([a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,})$")
    return p.matcher(email).matches()
  }
}
