package cn.ralvovex.bodyknows.widget.calendarView.base

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout

/**
 * Calendar header: inflates layoutId, then init() binds its views; prev/next taps go to listener.
 */
abstract class BaseHeaderView(context: Context) : FrameLayout(context) {

    var listener: OnMonthChangeListener? = null

    abstract val layoutId: Int

    /**
     * layoutId and init() run from this constructor, before any subclass property is initialised,
     * so layoutId must come from a getter that needs no subclass state, and init() can't rely on
     * subclass fields.
     */
    init {
        LayoutInflater.from(context).inflate(layoutId, this, true)
        init()
    }

    abstract fun init()

    abstract fun updateTitle(year: Int, month: Int)

    abstract fun handlePrevNext(hasPrev: Boolean, hasNext: Boolean)

    interface OnMonthChangeListener {
        fun prevMonth()
        fun nextMonth()
    }
}
