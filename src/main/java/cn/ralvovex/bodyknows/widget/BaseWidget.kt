/*
 * LinearLayout base for custom widgets: subclasses report filter/query and share events through
 * the one listener held here and show toasts through ToastUtil.
 */
package cn.ralvovex.bodyknows.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import cn.ralvovex.bodyknows.utils.ToastUtil

open class BaseWidget(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * 过滤/查询监听
     */
    protected var filterQueryListener: IFilterQueryListener? = null
    /**
     * Replaces any earlier listener; until one is set the property stays null.
     */
    fun setOnFilterQueryListener(filterQueryListener: IFilterQueryListener) {
        this.filterQueryListener = filterQueryListener
    }

    /**
     * 显示Toast
     */
    open fun showToast(msg: String) {
        ToastUtil.show(context, msg)
    }

    interface IFilterQueryListener {
        /**
         * 过滤/查询回调
         */
        fun onFilterQueryListener(data: Any?)

        /**
         * 分享回调
         */
        fun onFilterShareListener(data: Any?)
    }
}
