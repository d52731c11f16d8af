package cn.ralvovex.bodyknows.widget.calendarView.bean

import android.graphics.PointF
import android.graphics.RectF

/**
 * A day's cell in a month view: text baseline point, centre and tap area.
 */
class DateItem(val date: DateInfo, val drawPoint: PointF, val centerPoint: PointF, val clickBounds: RectF)
