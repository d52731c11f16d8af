/*
 * Screen width in pixels, from the context's display metrics.
 */
package cn.ralvovex.bodyknows.utils

import android.content.Context

object ScreenUtil {
    fun getScreenWidth(context: Context): Int {
        return context.resources.displayMetrics.widthPixels
    }
}
