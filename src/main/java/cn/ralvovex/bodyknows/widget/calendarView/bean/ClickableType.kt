package cn.ralvovex.bodyknows.widget.calendarView.bean

/**
 * How a month view treats its clickable / unclickable date lists.
 */
enum class ClickableType {
    NORMAL, CLICKABLE, UN_CLICKABLE
}
