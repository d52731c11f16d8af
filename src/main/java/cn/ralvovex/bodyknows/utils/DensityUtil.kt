package cn.ralvovex.bodyknows.utils

import android.content.Context
import android.content.res.Resources

object DensityUtil {
    /**
     * dp to pixels, rounded to the nearest pixel; without a context the system density is used.
     */
    fun dip2px(context: Context?, dp: Float): Int {
        val density = (context?.resources ?: Resources.getSystem()).displayMetrics.density
        // Adding 0.5 rounds to nearest for positive dp, e.g. 15dp at density 2.75 gives 41.25 +
        // 0.5 = 41.75, which becomes 41.
        return (dp * density + 0.5f).toInt()
    }
}
