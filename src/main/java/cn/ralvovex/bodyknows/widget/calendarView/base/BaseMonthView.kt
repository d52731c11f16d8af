/*
 * Draws one month of a calendar grid as a custom Android View and turns taps on it into date
 * selections. The first onDraw builds the paints, the per-day layout items and the week grouping
 * from dateList and the measured size. It then paints background, selection and day text, with
 * subclasses filling in the background and selection hooks. Text color depends on clickableType,
 * the clickable and unclickable lists, whether the day is in this month, weekend status and the
 * min/max range, and days found in pointDay get a dot. A finger lift is mapped to a DateItem and
 * passed to the protected onDateSelected hook with a month position shifted for adjacent-month
 * days.
 */
package cn.ralvovex.bodyknows.widget.calendarView.base

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.utils.DensityUtil
import cn.ralvovex.bodyknows.widget.calendarView.bean.ClickableType
import cn.ralvovex.bodyknows.widget.calendarView.bean.DateInfo
import cn.ralvovex.bodyknows.widget.calendarView.bean.DateInfo.DateType
import cn.ralvovex.bodyknows.widget.calendarView.bean.DateItem
import cn.ralvovex.bodyknows.widget.calendarView.bean.ViewAttrs
import cn.ralvovex.bodyknows.widget.calendarView.listener.OnDateSelectedListener
import cn.ralvovex.bodyknows.widget.calendarView.util.DateUtil
import java.util.Calendar

/**
 * pointDay keys must use the "year.month.day" form built in drawDayText, and each value picks the
 * dot color.
 */
abstract class BaseMonthView(
    context: Context,
    /**
     * 当前视图是属于哪一个月
     */
    val monthDate: Calendar,
    /**
     *  当前view是日历的第几个月
     */
    var positionInCalendar: Int = 0,
    /**
     * 视图属性
     */
    var viewAttrs: ViewAttrs,
    /**
     * 需要绘制圆点的日期（"年.月.日"）及其状态值
     */
    private var pointDay: HashMap<String, Int>? = null
) : View(context) {


    /**
     * 标记是否已执行过初始化方法
     */
    internal var dataInit = false

    internal var onDateSelectedListener: OnDateSelectedListener? = null
    /**
     * Starts at 51dp but is replaced in onMeasure by the view height split across the week rows.
     */
    private var cellHeight: Int = DensityUtil.dip2px(context, 51f)

    private var clickableDateList: List<DateInfo>? = null
    private var unClickableDateList: List<DateInfo>? = null
    var clickableType = ClickableType.NORMAL
    /**
     * Read only in drawDayText, which takes index 3 when a day's state is above 0 and index 2
     * otherwise.
     */
    private val listStateColor = listOf(
        ContextCompat.getColor(context, R.color.app_bg),
        ContextCompat.getColor(context, R.color.app_bg),
        ContextCompat.getColor(context, R.color.point_2),
        ContextCompat.getColor(context, R.color.point_3),
    )

    /**
     * 一个月视图绘制完成
     */
    internal var drawFinishListener: ((DateInfo) -> Unit)? = null
    private val fontSize: Float = viewAttrs.dayFontSize
    var padding = 0
    /**
     * dateList and weekCount are computed once at construction from monthDate and firstDayOfWeek,
     * and weekCount sets the row count used by onMeasure.
     */
    val dateList = DateUtil.buildDateList(monthDate.timeInMillis, viewAttrs.firstDayOfWeek)
    private var weekCount = DateUtil.calcWeekCount(dateList)
    var maxDate: Calendar? = null
    var minDate: Calendar? = null

    /**
     * Each instance loads the font from assets, and both paints use it.
     */
    private val typeFace = Typeface.createFromAsset(context.assets, "fonts/smileysansoblique.ttf")

    //按周分组的日期项
    protected lateinit var weekMap: Map<Int, List<DateItem>>
    //画笔
    private lateinit var mainPaint: Paint
    /**
     * selectedPaint, selectedRadius and dateItemList are set in initData, so subclasses can use
     * them only from the first onDraw on.
     */
    protected lateinit var selectedPaint: Paint
    protected var selectedRadius = 0f
    protected lateinit var dateItemList: List<DateItem>

    private val pointRadius = DensityUtil.dip2px(context, 3f)
    private val pointPadding = DensityUtil.dip2px(context, 6f)

    protected fun getTypeFace() = typeFace
    fun getClickableDateList() = clickableDateList
    fun setClickableDateList(clickableDateList: List<DateInfo>?) {
        this.clickableDateList = clickableDateList
    }

    fun getUnClickableDateList() = unClickableDateList
    fun setUnClickableDateList(unClickableDateList: List<DateInfo>?) {
        this.unClickableDateList = unClickableDateList
    }

    fun setOnDrawFinishListener(drawFinishListener: (DateInfo) -> Unit) {
        this.drawFinishListener = drawFinishListener
    }

    override fun onDraw(canvas: Canvas?) {
        // Backgrounds are drawn before text so the day numbers stay on top.
        initData()
        // 绘制当前日历月份背景
        drawCurrentBg(canvas)
        // 绘制点击日期
        drawSelectedBg(canvas)
        // 绘制日期 无色，有色
        drawDays(canvas)

    }

    private fun initData() {
        // Layout is built once; it uses measuredWidth, so it must run after measuring. Setting
        // dataInit back to false makes the next onDraw rebuild everything.
        if (dataInit) return
        dataInit = true
        mainPaint = createPaint()
        selectedPaint = createPaint()

        // bottom + top of the font metrics is passed as a vertical offset; top is negative, so top
        // -40 and bottom 10 give -30.
        dateItemList = DateUtil.buildDateItemList(
                context, dateList,
                measuredWidth, cellHeight,
                (mainPaint.fontMetrics.bottom + mainPaint.fontMetrics.top).toInt(), padding
        )
        weekMap = DateUtil.buildWeekMap(dateItemList)
        // Half the height of the first item's click bounds, so bounds spanning 0 to 120 give 60;
        // dateList must not be empty, or index 0 throws.
        selectedRadius = (dateItemList[0].clickBounds.bottom - dateItemList[0].clickBounds.top) / 2

        afterDataInit()
    }

    /**
     * Called once, right after dateItemList and weekMap exist.
     */
    protected open fun afterDataInit() {

    }

    private fun createPaint() = Paint().apply {
        isAntiAlias = true
        isFilterBitmap = true
        // Center alignment makes drawPoint.x the horizontal center of the day number.
        textAlign = Paint.Align.CENTER
        textSize = fontSize
        typeface = typeFace
    }

    /**
     * 绘制正在选中背景
     */
    protected open fun drawSelectedBg(canvas: Canvas?) {}

    /**
     * 绘制当前日历背景
     */
    protected open fun drawCurrentBg(canvas: Canvas?) {}

    /**
     * 绘制点击日期项目
     */
    private fun drawDays(canvas: Canvas?) {
        for (dateItem in dateItemList) {
            drawDay(canvas, dateItem)
        }
    }

    /**
     * @param dateItem 具体日期
     * 绘制对应的日期文本，出现的问题是之前有颜色的没有及时取消，因为onDrawValue 是逻辑日期，点击的才是
     * 实际日期，但之前有颜色的不包括 onDrawValue 所以没有自动取消，所以需要 else 中改变颜色
     */
    protected open fun drawDay(canvas: Canvas?, dateItem: DateItem) {
        // A true result means the subclass drew the day itself, so the plain text is skipped.
        if (!drawSelectedDay(canvas, dateItem)) {
            // 通过不同条件获取画笔颜色，然后绘制日期文本
            setMainPaintColor(dateItem)
            drawDayText(canvas, dateItem, mainPaint)
        }
    }

    /**
     * Color is chosen in two passes: the clickable rule first, then the range check, which can
     * only dim. For example, a current-month weekday in the CLICKABLE list gets defaultColor, or
     * defaultDimColor if it lies outside minDate to maxDate.
     */
    private fun setMainPaintColor(dateItem: DateItem) {
        when (clickableType) {
            ClickableType.CLICKABLE -> {
                if (dateItem.date in (clickableDateList ?: listOf())) {
                    setMonthPaintColor(dateItem)
                } else {
                    setDimPaintColor(dateItem)
                }
            }

            ClickableType.UN_CLICKABLE -> {
                if (dateItem.date in (unClickableDateList ?: listOf())) {
                    setDimPaintColor(dateItem)
                } else {
                    setMonthPaintColor(dateItem)
                }
            }

            ClickableType.NORMAL -> {
                setMonthPaintColor(dateItem)
            }
        }

        // 校验是否超过范围
        if (mainPaint.color != viewAttrs.hiddenColor &&
            DateUtil.isOutOfRange(minDate, maxDate, monthDate, dateItem.date.day)
        ) {
            // Days already painted hiddenColor keep it, so adjacent-month days stay invisible even
            // when out of range.
            setDimPaintColor(dateItem)
        }
    }

    /**
     * 上个月或下个月，要设置透明
     */
    private fun setMonthPaintColor(dateItem: DateItem) {
        // Days from the previous or next month that pad the grid are drawn in hiddenColor.
        if (dateItem.date.type == DateType.CURRENT) {
            setNormalPaintColor(dateItem)
        } else {
            setHidePaintColor(dateItem)
        }
    }

    /**
     * 设置主日期颜色
     */
    private fun setNormalPaintColor(dateItem: DateItem) {
        val weekend = DateUtil.isWeekend(dateItem.date)
        if (weekend) {
            mainPaint.color = viewAttrs.weekendColor
        } else {
            mainPaint.color = viewAttrs.defaultColor
        }
    }

    /**
     * 设置过时日期文本颜色
     */
    private fun setDimPaintColor(dateItem: DateItem) {
        mainPaint.color = viewAttrs.defaultDimColor
    }

    /**
     * 设置隐藏日期颜色为透明
     */
    private fun setHidePaintColor(dateItem: DateItem) {
        mainPaint.color = viewAttrs.hiddenColor
    }

    /**
     * @param date 选中日期
     * 在可选择集合中显示选中色，否则显示暗色
     */
    protected open fun setClickablePaintColor(date: DateInfo) {
        // A null list counts as empty, so in this mode nothing gets the bright selected color.
        if (date in (clickableDateList ?: listOf())) {
            selectedPaint.color = viewAttrs.selectedDayColor
        } else {
            selectedPaint.color = viewAttrs.selectedDayDimColor
        }
    }

    /**
     * @param date 选中日期
     *  在不可选择集合时，显示浅色，可选择深色
     */
    protected open fun setUnClickablePaintColor(date: DateInfo) {
        // A null list counts as empty, so every date gets the bright selected color.
        if (date in (unClickableDateList ?: listOf())) {
            selectedPaint.color = viewAttrs.selectedDayDimColor
        } else {
            selectedPaint.color = viewAttrs.selectedDayColor
        }
    }

    /**
     * 绘制选中背景
     */
    protected open fun drawSelectedDay(canvas: Canvas?, dateItem: DateItem): Boolean {
        return false
    }

    protected open fun onDateSelected(
            selectedDateItem: DateItem,
            changeMonth: Boolean,
            monthPosition: Int
    ) {
    }

    /**
     * The color of the given paint is changed when a dot is drawn; setMainPaintColor resets
     * mainPaint for each day, but a subclass passing selectedPaint must set its color again before
     * the next use.
     */
    protected fun drawDayText(canvas: Canvas?, dateItem: DateItem, paint: Paint) {
        canvas?.drawText(
                dateItem.date.day.toString(), dateItem.drawPoint.x, dateItem.drawPoint.y, paint
        )
        // Numbers are joined as plain toString values with no zero padding, so pointDay keys must
        // match that exactly.
        val key = "${dateItem.date.year}.${dateItem.date.month}.${dateItem.date.day}"
        if (pointDay?.containsKey(key) == true) {
            // No dot is drawn for hidden adjacent-month days.
            if (paint.color != viewAttrs.hiddenColor) {
                val state = pointDay!![key]!!
                // 大于0 使用 point_3，否则使用 point_2
                paint.color = listStateColor[if (state > 0) 3 else 2]
                // The dot is centered horizontally on the cell and placed pointPadding below the
                // bottom of its click bounds.
                canvas?.drawCircle(
                        dateItem.centerPoint.x,
                        dateItem.clickBounds.bottom + pointPadding.toFloat(),
                        pointRadius.toFloat(),
                        paint
                )
            }
        }

    }

    /**
     * With positionInCalendar 5, a tap on a previous-month day calls the hook with (item, true,
     * 4), and a next-month day gives (item, true, 6).
     */
    private fun onDateSelected(selectedDateItem: DateItem) {
        // 下月或上月 切换
        var changeMonth = false
        val positionInCalendar = when (selectedDateItem.date.type) {
            DateType.CURRENT -> {
                this.positionInCalendar
            }

            DateType.PREV -> {
                changeMonth = true
                this.positionInCalendar - 1
            }

            else -> {
                changeMonth = true
                this.positionInCalendar + 1
            }
        }
        onDateSelected(selectedDateItem, changeMonth, positionInCalendar)
    }

    /**
     * The map is only replaced; nothing here triggers a redraw.
     */
    open fun setPointDay(pointDay: HashMap<String, Int>) {
        this.pointDay = pointDay
    }

    /**
     * @param event 事件
     * 处理触摸事件，点击手指抬起时
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_UP) {
            handleClick(event.x, event.y)
        }
        // Returning true for every event keeps the gesture coming to this view, and any ACTION_UP
        // counts as a tap, however far the finger moved.
        return true
    }


    /**
     * 手指抬起后，找到点击点对应的日期项进行展示
     */
    private fun handleClick(x: Float, y: Float) {
        val dateItem = checkClickPoint(x, y) ?: return
        // This check uses the tapped item's own calendar, while drawing checks monthDate with the
        // day number.
        if (DateUtil.isOutOfRange(minDate, maxDate, dateItem.date.toCalendar(), dateItem.date.day)) {
            return
        }
        // NORMAL accepts every in-range day; UN_CLICKABLE with a null list also accepts every day.
        when (clickableType) {
            ClickableType.CLICKABLE -> {
                if (dateItem.date in (clickableDateList ?: listOf())) {
                    onDateSelected(dateItem)
                }
            }

            ClickableType.UN_CLICKABLE -> {
                if (unClickableDateList != null) {
                    if (dateItem.date !in (unClickableDateList!!)) {
                        onDateSelected(dateItem)
                    }
                } else {
                    onDateSelected(dateItem)
                }
            }

            ClickableType.NORMAL -> {
                onDateSelected(dateItem)
            }
        }

    }

    /**
     * Returns the first item whose bounds contain the point; a tap between cells gives null and is
     * ignored.
     */
    private fun checkClickPoint(x: Float, y: Float): DateItem? {
        for (clickDay in dateItemList) {
            if (clickDay.clickBounds.contains(x, y).not()) {
                continue
            }
            return clickDay
        }
        return null
    }

    /**
     * 每个日期占用单元格过小，可以通过控制圆的半径来调节
     */
    private fun calcSelectedRadius(): Float {
        // With cellHeight 110, the radius is 110 / 2.2 = 50.
        return cellHeight / 2.2f
    }

    /**
     * 根据手机屏幕显示比例和数量来返回控件的宽高
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        MeasureSpec.getMode(heightMeasureSpec)
        // With height 600, padding 50 and 5 weeks, the cell is (600 - 60) / 5 = 108. The spec size
        // is used whatever the mode, and later changes don't move items already built by initData.
        cellHeight = ((height - padding * 1.2f) / weekCount).toInt()
        setMeasuredDimension(width, height)
    }

    /**
     * 外部调用通知更新一个 月 日期
     */
    open fun updateByDateSelected(isCurrentMonth: Boolean, dateInfo: DateInfo) {
    }
}
