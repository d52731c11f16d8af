/*
 * Header bar for the calendar. It supplies its layout id, binds the title and two arrow images in
 * init, shows the year and month as text, hides arrows that are not available, and passes arrow
 * taps to the listener as previous or next month requests.
 */
package cn.ralvovex.bodyknows.widget.calendarView.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.widget.calendarView.base.BaseHeaderView

open class DefaultHeaderView(context: Context)
    : BaseHeaderView(context), View.OnClickListener {

    private lateinit var titleLabel: TextView
    private lateinit var prevMonth: ImageView
    private lateinit var nextMonth: ImageView

    /**
     * The lateinit fields can only be used after this runs. This view is the click listener for
     * both arrows.
     */
    override fun init() {
        titleLabel = findViewById(R.id.title_label)
        prevMonth = findViewById(R.id.prev_month)
        nextMonth = findViewById(R.id.next_month)
        prevMonth.setOnClickListener(this)
        nextMonth.setOnClickListener(this)
    }

    override val layoutId: Int
        get() = R.layout.calendar_header_view

    override fun updateTitle(year: Int, month: Int) {
        // The month is added exactly as given, with no offset and no zero padding.
        titleLabel.text = (year.toString() + "年" + month + "月")
    }

    override fun handlePrevNext(hasPrev: Boolean, hasNext: Boolean) {
        // INVISIBLE, unlike GONE, keeps the hidden arrow's space in the layout.
        prevMonth.visibility = if (hasPrev) View.VISIBLE else View.INVISIBLE
        nextMonth.visibility = if (hasNext) View.VISIBLE else View.INVISIBLE
    }

    override fun onClick(v: View?) {
        // Clicks from any other view are ignored. If no listener is set, arrow taps do nothing.
        when (v?.id) {
            R.id.prev_month -> listener?.prevMonth()
            R.id.next_month -> listener?.nextMonth()
        }
    }

}
