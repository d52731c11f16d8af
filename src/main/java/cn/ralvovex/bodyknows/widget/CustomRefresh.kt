/*
 * SwipeRefreshLayout whose pull-to-refresh gesture can be vetoed by a callback and whose spinner
 * uses the title colour. The callback is asked on every intercept, and the colour scheme is
 * applied again after each layout pass.
 */
package cn.ralvovex.bodyknows.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.ralvovex.bodyknows.R

class CustomRefresh : SwipeRefreshLayout {

    private val TAG = "CustomRefresh"

    private var mTouchEnableCallback: ICustomRefreshTouchEnable? = null
    /**
     * Passing null removes the veto.
     */
    fun setTouchEnableCallback(callback: ICustomRefreshTouchEnable?) {
        mTouchEnableCallback = callback
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        setColorSchemeResources(R.color.title)

    }

    /**
     * With no callback, interception follows SwipeRefreshLayout; when the callback returns false
     * the event is left to the child, so no refresh drag starts from it.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (mTouchEnableCallback != null) {
            if (!mTouchEnableCallback!!.canRefreshInterceptTouch(ev)) {
                return false
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * 判断是否能下拉刷新的接口
     */
    interface ICustomRefreshTouchEnable {
        fun canRefreshInterceptTouch(ev: MotionEvent?): Boolean
    }
}
