package cn.ralvovex.bodyknows.widget.calendarView.listener

import cn.ralvovex.bodyknows.widget.calendarView.bean.DateInfo

interface OnDateSelectedListener {
    /**
     * changeMonth is true when the tapped day lies in the month before or after; monthPosition is
     * then that month's page.
     */
    fun onDateSelected(dateInfo: DateInfo, changeMonth: Boolean, monthPosition: Int)
}
