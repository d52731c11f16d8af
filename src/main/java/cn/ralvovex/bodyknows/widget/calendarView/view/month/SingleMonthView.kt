/*
 * Draws a month grid with one selected day: a filled rounded rectangle behind the selected cell,
 * white text for that cell, and a stroked rounded outline around today's cell. The base class's
 * drawing hooks are overridden to call protected overloads that take the cell as a parameter, so
 * subclasses can change how a given cell is drawn. Selection is held twice: as data in
 * selectedDate and as the matching grid cell in selectedDateItem. afterDataInit and
 * updateByDateSelected keep the two in step with dateItemList. currentDateItem is looked up lazily
 * while drawing, and taps reach the outside listener through onDateSelected.
 */
package cn.ralvovex.bodyknows.widget.calendarView.view.month

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.GradientDrawable
import android.util.Log
import androidx.core.content.ContextCompat
import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.utils.DensityUtil
import cn.ralvovex.bodyknows.widget.calendarView.base.BaseMonthView
import cn.ralvovex.bodyknows.widget.calendarView.bean.DateInfo
import cn.ralvovex.bodyknows.widget.calendarView.bean.DateInfo.DateType
import cn.ralvovex.bodyknows.widget.calendarView.bean.DateItem
import cn.ralvovex.bodyknows.widget.calendarView.bean.ViewAttrs
import java.util.Calendar

open class SingleMonthView : BaseMonthView {
    /**
     * The cell in dateItemList matching selectedDate, or null when nothing in this grid is
     * selected or the selection is not in this month.
     */
    protected var selectedDateItem: DateItem? = null
    /**
     * Cached cell for today; set by the first draw that finds it in dateItemList.
     */
    protected var currentDateItem: DateItem? = null
    /**
     * The selected date kept as data, so the matching cell can be found again whenever
     * dateItemList is rebuilt.
     */
    var selectedDate: DateInfo? = null

    constructor(
        context: Context,
        monthDate: Calendar,
        positionInCalendar: Int = 0,
        viewAttrs: ViewAttrs,
        pointDay: HashMap<String, Int>? = null
    ) : super(context, monthDate, positionInCalendar, viewAttrs, pointDay)

    /**
     * Cells are matched by DateInfo equality, so selectedDate must be set before data init for a
     * cell to be found. The loop does not break, so if several cells compare equal, the last one
     * is kept.
     */
    override fun afterDataInit() {
        super.afterDataInit()
        for (dateItem in dateItemList) {
            if (dateItem.date == selectedDate) {
                selectedDateItem = dateItem
            }
        }
        // Needs dateItemList to hold at least sixteen cells, since it reads index 15.
        drawFinishListener?.invoke(dateItemList[15].date)
    }

    /**
     * The result comes only from the overload below; the return value of the base call is
     * discarded.
     */
    override fun drawSelectedDay(canvas: Canvas?, dateItem: DateItem): Boolean {
        super.drawSelectedDay(canvas, dateItem)
        val select = drawSelectedDay(
            canvas,
            dateItem,
            selectedDateItem
        )

        return select
    }

    protected open fun drawSelectedDay(
        canvas: Canvas?,
        dateItem: DateItem,
        selectedDateItem: DateItem?
    ): Boolean {
        var select = false
        // Only the selected cell, and only when it belongs to this month, gets white text; every
        // other cell returns false.
        if (selectedDateItem != null && selectedDateItem.date.type == DateType.CURRENT && selectedDateItem == dateItem) {
            selectedPaint.color = ContextCompat.getColor(context, R.color.white)
            drawDayText(canvas, dateItem, selectedPaint)
            select = true
        }
        return select
    }

    override fun drawSelectedBg(canvas: Canvas?) {
        super.drawSelectedBg(canvas)
        drawSelectedBg(canvas, selectedDateItem)
    }

    override fun drawCurrentBg(canvas: Canvas?) {
        super.drawCurrentBg(canvas)
        drawCurrentBg(canvas, currentDateItem)
    }

    protected open fun drawSelectedBg(
        canvas: Canvas?,
        selectedDateItem: DateItem?
    ) {
        super.drawSelectedBg(canvas)
        if (selectedDateItem != null && selectedDateItem.date.type == DateType.CURRENT) {
            selectedPaint.color = viewAttrs.selectedBgColor
            // Adding the width and height back to left and top gives the same edges as
            // clickBounds, so the fill covers exactly the cell's click area.
            val measureWidth = selectedDateItem.clickBounds.right - selectedDateItem.clickBounds.left
            val measureHeight =
                selectedDateItem.clickBounds.bottom - selectedDateItem.clickBounds.top
            val currentDayBoard = RectF(
                selectedDateItem.clickBounds.left,
                selectedDateItem.clickBounds.top,
                selectedDateItem.clickBounds.left + measureWidth,
                selectedDateItem.clickBounds.top + measureHeight
            )
            //绘制高亮背景
            val corner = DensityUtil.dip2px(context, 10f).toFloat()
            selectedPaint.isAntiAlias = true
            canvas?.drawRoundRect(currentDayBoard, corner, corner, selectedPaint)
        }
    }

    protected open fun drawCurrentBg(
        canvas: Canvas?,
        currentDateItem: DateItem?
    ) {
        super.drawCurrentBg(canvas)

        // The first pass looks up today's cell and then draws its outline through the branch
        // below. If today is not in dateItemList, the field stays null and the search repeats on
        // every draw.
        if (currentDateItem == null) {
            // Calendar.MONTH counts from 0 while DateInfo.month is compared one higher; for
            // example, March gives MONTH 2, which matches month 3.
            val current = Calendar.getInstance()
            for (dateItem in dateItemList) {
                if (dateItem.date.year == current.get(Calendar.YEAR) && dateItem.date.month == current.get(
                        Calendar.MONTH
                    ) + 1 && dateItem.date.day == current.get(Calendar.DAY_OF_MONTH)
                ) {
                    this.currentDateItem = dateItem
                    drawCurrentBg(canvas, dateItem)
                }
            }
        } else {
            // The outline is skipped when today is also the selected cell, so the dim stroke is
            // not drawn over the selected fill. It is also skipped when today's cell is a day
            // outside this month.
            if (currentDateItem.date.type == DateType.CURRENT && selectedDateItem != this.currentDateItem) {
                selectedPaint.color = viewAttrs.defaultDimColor
                val path = Path()
                val measureWidth =
                    currentDateItem.clickBounds.right - currentDateItem.clickBounds.left
                val measureHeight =
                    currentDateItem.clickBounds.bottom - currentDateItem.clickBounds.top
                val currentDayBoard = RectF(
                    currentDateItem.clickBounds.left,
                    currentDateItem.clickBounds.top,
                    currentDateItem.clickBounds.left + measureWidth,
                    currentDateItem.clickBounds.top + measureHeight
                )
                val corner = DensityUtil.dip2px(context, 10f).toFloat()

                path.addRoundRect(
                    currentDayBoard,
                    corner,
                    corner,
                    Path.Direction.CW
                )

                // A new Paint is made on each draw with a 2dp stroke. A stroke is centred on the
                // path, so half of its width falls outside clickBounds.
                val strokePaint = Paint()
                strokePaint.isAntiAlias = true
                strokePaint.color = viewAttrs.defaultDimColor
                strokePaint.style = Paint.Style.STROKE
                strokePaint.strokeWidth = DensityUtil.dip2px(context, 2f).toFloat()
                canvas!!.drawPath(path, strokePaint)
            }
        }
    }

    /**
     * Renders a GradientDrawable resource into a new ARGB bitmap of the given size; fractional
     * sizes are truncated by toInt. The cast throws if the resource is not a GradientDrawable.
     * Both the clip and the bounds start at y=1, so the top pixel row stays transparent.
     */
    private fun getBitmapGradient(mWidth: Float, mHeight: Float, drawable: Int): Bitmap {
        val drawableGradient = ContextCompat.getDrawable(context, drawable) as GradientDrawable
        val gradient = Bitmap.createBitmap(mWidth.toInt(), mHeight.toInt(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(gradient)
        canvas.clipRect(
            0,
            1,
            canvas.width,
            canvas.height
        )
        drawableGradient.setBounds(0, 1, canvas.width, canvas.height)
        drawableGradient.draw(canvas)
        return gradient
    }

    override fun onDateSelected(
        selectedDateItem: DateItem,
        changeMonth: Boolean,
        monthPosition: Int
    ) {
        super.onDateSelected(selectedDateItem, changeMonth, monthPosition)
        // A tap on a day from a neighbouring month clears the local selected cell. The date is
        // still passed to the listener in both cases, together with changeMonth and monthPosition.
        if (selectedDateItem.date.type != DateType.CURRENT) {
            this.selectedDateItem = null
        }
        onDateSelectedListener?.onDateSelected(
            selectedDateItem.date,
            changeMonth,
            monthPosition
        )
    }

    override fun updateByDateSelected(isCurrentMonth: Boolean, dateInfo: DateInfo) {
        super.updateByDateSelected(isCurrentMonth, dateInfo)
        Log.d("updateByDateSelected", "updateByDateSelected: $dateInfo")
        // Both fields are cleared before the search, so if no cell matches they stay null; the
        // first match ends the method.
        if (isCurrentMonth) {
            selectedDate = null
            selectedDateItem = null
            for (date in dateItemList) {
                if (date.date == dateInfo) {
                    selectedDate = dateInfo
                    selectedDateItem = date
                    return
                }
            }
        } else {
            selectedDate = null
            selectedDateItem = null
        }
    }
}
