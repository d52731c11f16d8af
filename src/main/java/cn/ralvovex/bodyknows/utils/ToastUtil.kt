/*
 * Shows a short toast whose text is first passed through LanguageUtil.getStr.
 */
package cn.ralvovex.bodyknows.utils

import android.content.Context
import android.widget.Toast
import cn.ralvovex.bodyknows.utils.LanguageUtil.getStr

object ToastUtil {
    fun show(context: Context?, msg: String?) {
        val text = getStr(msg)
        Toast.makeText(context, text, Toast.LENGTH_SHORT).apply {
            setText(text)
            show()
        }
    }
}
