/*
 * Lays out a horizontally scrolling strip of day cells, one per day, building whole months at a
 * time and growing the strip by a month at either end as the user scrolls. On first layout it
 * builds the current month, then the previous month to its left, then the next month to its right.
 * Each month's records come from RecordModel when a user is logged in, and each cell gets a title,
 * a record dot and a click handler. Scrolling only shifts children and records the direction;
 * fill, which this class never calls itself, then appends or prepends a month, and isBuilding
 * blocks scrolling meanwhile. refresh re-requests records for the loaded range and moves the
 * selection back to today's cell, reporting picks through IKotlinItemClickListener.
 */
package cn.ralvovex.bodyknows.widget.manager

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.entitys.DateBar
import cn.ralvovex.bodyknows.models.RecordModel
import cn.ralvovex.bodyknows.models.UserModel
import cn.ralvovex.bodyknows.utils.DateUtil
import java.util.Calendar
import kotlin.math.roundToInt

class LooperLayoutManager(context: Context?) : LinearLayoutManager(context) {
    private val TAG = "LooperLayoutManager"

    private var looperEnable = true

    /**
     * Text colors for a selected title and for a deselected one, read from resources in init.
     */
    private var selectColor: Int? = 0
    private var color: Int? = 0

    /**
     * Set once the first build has started; after that onLayoutChildren never rebuilds, and
     * getItemWidth only reads endView once this is true.
     */
    private var isCreated = false

    private var clickListener: IKotlinItemClickListener? = null
    fun setOnKotlinItemClickListener(itemClickListener: IKotlinItemClickListener) {
        this.clickListener = itemClickListener
    }

    private var createdListener: IKotlinCreatedListener? = null
    fun setOnKotlinCreatedListener(createdListener: IKotlinCreatedListener) {
        this.createdListener = createdListener
    }

    /**
     * Recycler from the latest onLayoutChildren, kept so fill can create views outside a layout
     * pass; fill therefore needs a layout to have run first.
     */
    private var mRecycler: RecyclerView.Recycler? = null
    /**
     * Left x of the next cell to place: buildViewAfter moves it right by each width,
     * buildViewBefore moves it left, and callers reset it before each month.
     */
    var allWidth = 0
    private var itemWidth = 0

    /**
     * 最后布局的日期View
     */
    var endView: View? = null
    /**
     * Cell showing today's date, or the date given to setNowDate; refresh uses it to restore the
     * selection, while selectView is the cell currently highlighted.
     */
    private var nowView: View? = null
    private var selectView: View? = null
    private var isBuilding = false
    /**
     * Scroll direction since the last fill: 1 after a positive dx, 2 after a zero or negative dx,
     * and 0 once fill has handled it.
     */
    private var operation = 0
    private var mContext: Context? = context
    private var borderDrawable: Drawable? = null
    /**
     * Four dot drawables; addListener and resetState use index 2 when a day's count rounds to 0
     * and index 3 otherwise.
     */
    private var stateDrawables: List<Drawable>

    // 日历model
    private val recordModel = RecordModel()

    // 获得当前的日历状态
    var calendar = Calendar.getInstance()
    private var nowTime = calendar.timeInMillis
    /**
     * No zero padding, the same shape as the keys built from year, month and day elsewhere in the
     * class, so plain string equality finds today's cell.
     */
    private var now = DateUtil.getFormatStr(calendar.time, "yyyy.M.d")

    /**
     * 当前位置
     */
    private var nowPosition = calendar.get(Calendar.DAY_OF_MONTH)

    /**
     * Earliest and latest loaded months; fill moves them one month outward before building, and
     * refresh requests records between them.
     */
    private var startCalendar = Calendar.getInstance()
    var endCalendar = Calendar.getInstance()

    init {
        borderDrawable = context?.getDrawable(R.drawable.border_title30_12dp)
        selectColor = mContext?.getColor(R.color.title)
        color = mContext?.getColor(R.color.border_alpha_30)
        // The !! makes construction throw if the context is null or any dot drawable cannot be
        // loaded.
        stateDrawables = listOf(
            mContext?.getDrawable(R.drawable.date_bar_item_point)!!,
            mContext?.getDrawable(R.drawable.date_bar_item_point_1)!!,
            mContext?.getDrawable(R.drawable.date_bar_item_point_2)!!,
            mContext?.getDrawable(R.drawable.date_bar_item_point_3)!!
        )
        // setPosition uses its own Calendar instances, so moving calendar afterwards does not
        // change nowPosition.
        setPosition()
        // Moves calendar to the 1st of the current month, keeping the time of day; the start and
        // end months are copied from it.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1)
        startCalendar.time = calendar.time
        endCalendar.time = calendar.time
    }

    /**
     * Finds the Monday of the current week and turns it into a zero-based day index within this
     * month. For example, if today is the 10th and that week's Monday is the 7th, the index is 6.
     * If that Monday falls in the previous month, the value is negative: Tuesday the 1st gives -1.
     */
    private fun setPosition() {
        val mondayCalendar = Calendar.getInstance()
        mondayCalendar.firstDayOfWeek = Calendar.MONDAY
        val nowMonth = mondayCalendar.get(Calendar.MONTH) + 1
        // With Monday as the first day of the week, setting DAY_OF_WEEK lands on this week's
        // Monday, which may fall in the previous month.
        mondayCalendar[Calendar.DAY_OF_WEEK] = Calendar.MONDAY
        nowPosition = if (mondayCalendar.get(Calendar.MONTH) + 1 != nowMonth) {
            val today = Calendar.getInstance()
            today.firstDayOfWeek = Calendar.MONDAY
            if (today.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                -(7 - today.get(Calendar.DAY_OF_MONTH))
            } else {
                -(today.get(Calendar.DAY_OF_WEEK) - 1 - today.get(Calendar.DAY_OF_MONTH))
            }
        } else {
            mondayCalendar.get(Calendar.DAY_OF_MONTH) - 1
        }
    }

    /**
     * Dot view per date key for every cell bound by addListener, rewritten by resetState; entries
     * are only ever added or overwritten.
     */
    private val pointViews = HashMap<String, ImageView>(16)
    /**
     * Holds 1 for dates known to have a record; the value becomes the DateBar sent on a click, and
     * 0 is used when the date is absent.
     */
    private val recordMap = HashMap<String, Int>(16)
    /**
     * Only buildViewAfter fills this, so setNowDate can retarget nowView only to days built that
     * way.
     */
    private var dayViews = HashMap<String, View>(16)

    /**
     * 设置是否可以循环
     *
     * @param looperEnable
     */
    fun setLooperEnable(looperEnable: Boolean) {
        this.looperEnable = looperEnable
    }

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.WRAP_CONTENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Caches endView's width the first time it is positive after creation; before that it returns
     * 0 and tries again on the next call.
     */
    fun getItemWidth(): Int {
        if (itemWidth <= 0) {
            itemWidth =
                if (isCreated) {
                    endView?.width ?: 0
                } else 0
        }
        return itemWidth
    }

    fun getIsBuilding(): Boolean {
        return isBuilding
    }

    fun getNowPosition(): Int {
        return nowPosition
    }

    fun getNowDate(): String {
        return now
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        mRecycler = recycler
        if (itemCount <= 0) return
        if (state.isPreLayout) return
        // Built once: a later pass (each addView asks for one) would rebuild and move calendar on
        // a month, without end.
        if (isCreated || dateLoading) return
        //先把所有的view移除，重新填充
        detachAndScrapAttachedViews(recycler)
        // Three loads in sequence: the current month is built left to right from x 0, then the
        // previous month is placed before it, then the next month after it.
        loadRecord(recycler, calendar) {
            // 生成startCalendar
            calendar.add(Calendar.MONTH, -1)
            startCalendar.add(Calendar.MONTH, -1)
            loadRecord(recycler, calendar) {
                // 生成endCalendar
                calendar.add(Calendar.MONTH, 2)
                endCalendar.add(Calendar.MONTH, 1)
                // endView is still the current month's last cell because buildViewBefore never
                // changes it, so the next month starts at its right edge.
                allWidth =  endView!!.right
                buildViewAfter(recycler, calendar, null)
            }
            // Reached once the previous-month load has been started; when logged out, both other
            // months are already built by this point.
            isCreated = true
            // The listener receives the Monday index from setPosition.
            createdListener?.onCreatedListener(nowPosition)
        }
    }

    private var dateLoading = false

    /**
     * 加载本月打卡信息
     *
     * @param recycler 循环器
     * @param calendar 所在月份信息
     * @param cb 回调
     */
    private fun loadRecord(recycler: RecyclerView.Recycler, calendar: Calendar, cb: () -> Unit) {
        // While a load is pending, another call is dropped along with its callback.
        if (!dateLoading) {
            dateLoading = true
            if (UserModel.getInstance().isLogined()) {
                val daysOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
                val start = calendar.get(Calendar.YEAR)
                    .toString() + "." + (calendar.get(Calendar.MONTH) + 1) + "."
                // A 30-day month asks for keys from its day 1 through day 30.
                val end = start + daysOfMonth
                recordModel.calendar(false, "${start}1", end) { state: Boolean, map: Map<String, Any?>?, error: Error? ->
                    if (state) {
                        if (map != null) {
                            buildInit(recycler, calendar, map)
                        } else {
                            buildInit(recycler, calendar, null)
                        }
                    } else {
                        buildInit(recycler, calendar, null)
                    }
                    // Cleared before cb so the nested loadRecord in onLayoutChildren is not
                    // dropped by the guard above.
                    dateLoading = false
                    cb()
                }
            } else {
                buildInit(recycler, calendar, null)
                dateLoading = false
                cb()
            }
        }
    }

    /**
     * endView chooses the direction: null means nothing is built yet, so the month runs rightward
     * from allWidth; otherwise it goes before the first child.
     */
    private fun buildInit(recycler: RecyclerView.Recycler, calendar: Calendar, dateMap: Map<String, Any?>?) {
        if (endView == null) {
            // 首次创建会使用到buildViewAfter方法
            buildViewAfter(recycler, calendar, dateMap)
        } else {
            // 前置加载仅有在滚动中会触发，便无创建的情况
            allWidth = endView!!.right - (childCount + 1) * endView!!.width
            buildViewBefore(recycler, calendar, dateMap)
        }
    }

    override fun canScrollHorizontally(): Boolean {
        return true
    }

    override fun canScrollVertically(): Boolean {
        return false
    }

    /**
     * There is no bound check: all of dx is consumed and the children move by it, so the strip
     * never stops scrolling; fill keeps content ahead.
     */
    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        // 构建中不允许滚动
        if (isBuilding) return 0
        operation = if (dx > 0) 1 else 2
        offsetChildrenHorizontal(-1 * dx)
        return dx
    }

    /**
     * Checks the gap against 31 cell widths, one longest month: forward, the last cell's right
     * edge must be under 31 widths; backward, the first cell's left edge must be at least -31
     * widths.
     */
    fun fill() {
        if (operation == 1) {
            // With width 100, a right edge of 3000 is below 3100, so the next month is appended
            // starting at 3000.
            if (endView!!.right < endView!!.width * 31 && !isBuilding) {
                isBuilding = true
                allWidth = endView!!.right
                endCalendar.add(Calendar.MONTH, 1)
                buildViewAfter(mRecycler!!, endCalendar, null)
            }
            operation = 0
        } else if (operation == 2) {
            // Equivalent to the first child's left edge, endView.right - childCount*width, being
            // no further left than -31 widths.
            if (endView!!.right >= endView!!.width * (childCount - 31) && !isBuilding) {
                isBuilding = true
                allWidth = endView!!.right - (childCount + 1) * endView!!.width
                startCalendar.add(Calendar.MONTH, -1)
                // Goes through buildInit, which takes the buildViewBefore branch since endView
                // exists; the empty callback means nothing else runs after the build.
                loadRecord(mRecycler!!, startCalendar) {}
            }
            operation = 0
        }
    }

    /**
     * 新建新的View
     *
     * @param recycler
     * @param calendar
     */
    fun buildViewAfter(recycler: RecyclerView.Recycler, calendar: Calendar, dateMap: Map<String, Any?>?) {
        val dayCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        val dateString = calendar.get(Calendar.YEAR).toString() + "." + (calendar.get(Calendar.MONTH) + 1) + "."
        // Adapter positions are the day index within the month, so every month asks the recycler
        // for positions 0 to dayCount-1 again.
        for (i in 1..dayCount) {
            val view: View = recycler.getViewForPosition(i - 1)
            if (dateMap != null && dateMap.containsKey(dateString + i)) {
                addListener(view, dateString + i, dateMap[dateString + i] as Map<String, String>)
            } else {
                addListener(view, dateString + i, null)
            }
            dayViews[dateString + i] = view
            addView(view)
            //需要先measureChildWithMargins，否则getDecoratedMeasuredWidth获取到的值为0
            //因为layoutManager没有实现measure过程，所以它是在onLayoutChildren过程中动态计算其大小的
            measureChildWithMargins(view, 0, 0)
            val width = getDecoratedMeasuredWidth(view)
            val height = getDecoratedMeasuredHeight(view)
            // Cells sit on one row at top 0, each starting where the previous one ended.
            layoutDecorated(view, allWidth, 0, allWidth + width, height)
            allWidth += width
            if (i == dayCount) {
                // The month's last day becomes endView, the reference for fill and buildInit.
                endView = view
            }
        }
        // Clears the flag set by fill or refresh, letting scrolling resume.
        isBuilding = false
    }

    /**
     * 新建新的View
     *
     * @param recycler
     * @param calendar
     */
    private fun buildViewBefore(recycler: RecyclerView.Recycler, calendar: Calendar, dateMap: Map<String, Any?>?) {
        var dayCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        val dateString = calendar.get(Calendar.YEAR).toString() + "." + (calendar.get(Calendar.MONTH) + 1) + "."
        // Walks from the last day down to the 1st, so each new cell lands to the left of the one
        // placed before it.
        while (dayCount > 0) {
            val view = recycler.getViewForPosition(dayCount - 1)
            if (dateMap != null && dateMap.containsKey(dateString + dayCount)) {
                addListener(view, dateString + dayCount, dateMap[dateString + dayCount] as Map<String, String>)
            } else {
                addListener(view, dateString + dayCount, null)
            }
            addView(view)
            //需要先measureChildWithMargins，否则getDecoratedMeasuredWidth获取到的值为0
            //因为layoutManager没有实现measure过程，所以它是在onLayoutChildren过程中动态计算其大小的
            measureChildWithMargins(view, 0, 0)
            val width = getDecoratedMeasuredWidth(view)
            val height = getDecoratedMeasuredHeight(view)
            layoutDecorated(view, allWidth, 0, allWidth + width, height)
            // The next, earlier day's left edge uses this cell's width, so equal widths are
            // assumed.
            allWidth -= width
            dayCount--
        }
        isBuilding = false
    }

    /**
     * 设置日期Item的内容、打卡状态与点击事件
     *
     * @param itemView
     */
    private fun addListener(itemView: View, date: String, record: Map<String, Any?>?) {
        val titleView = itemView.findViewById<TextView>(R.id.title)
        // The date key is stored in date_title, and refresh reads it back from there.
        itemView.findViewById<TextView>(R.id.date_title).text = date
        // 设置第一次打开初始Item的颜色
        if (selectView == null && date == now) {
            selectView = itemView
            titleView.background = borderDrawable
            titleView.setTextColor(selectColor!!)
        }
        if (date == now) {
            nowView = itemView
        }
        val point = itemView.findViewById<ImageView>(R.id.state)
        if (record != null) {
            // 根据数据设置相应的颜色
            if ((record["count"] as Number).toDouble().roundToInt() == 0) {
                point.setImageDrawable(stateDrawables[2])
            } else {
                point.setImageDrawable(stateDrawables[3])
            }
        } else {
            point.setImageDrawable(null)
        }
        pointViews[date] = point
        // 点击选中当前时间之前的日期
        titleView.setOnClickListener {
            Log.d(TAG, "addListener: $date")
            // Only days whose parsed time is earlier than nowTime react; nowTime is set at
            // construction and by setNowDate.
            if (DateUtil.getDate(date, "yyyy.M.d")!!.time < nowTime) {
                titleView.background = borderDrawable
                titleView.setTextColor(selectColor!!)
                if (selectView != null && selectView != itemView) {
                    val oldView = selectView?.findViewById<TextView>(R.id.title)
                    oldView?.background = null
                    oldView?.setTextColor(color!!)
                }
                // Clicking the already selected cell re-applies the highlight but sends no event.
                if (selectView != itemView) {
                    selectView = itemView
                    var dateBar = DateBar(0)
                    if (recordMap.containsKey(date)) {
                        dateBar = DateBar(recordMap[date]!!)
                    }
                    dateBar.date = date
                    clickListener?.onItemClickListener(dateBar)
                }
            }
        }
    }

    fun refresh(isScroll: Boolean? = true) {
        // Blocks scrolling until resetState clears the flag.
        isBuilding = true
        if (UserModel.getInstance().isLogined()) {
            // The request spans from the 1st of startCalendar's month to the last day of
            // endCalendar's month.
            val nowDaysOfMonth = endCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)
            val startCalendarYM =
                startCalendar.get(Calendar.YEAR).toString() + "." + (startCalendar.get(Calendar.MONTH) + 1) + "."
            val endCalendarYM =
                endCalendar.get(Calendar.YEAR).toString() + "." + (endCalendar.get(Calendar.MONTH) + 1) + "."

            recordModel.calendar(
                false,
                "${startCalendarYM}1",
                endCalendarYM + nowDaysOfMonth
            ) { state: Boolean, map: Map<String, Any?>?, error: Error? ->
                if (state) {
                    if (map != null) {
                        resetState(map)
                    } else {
                        resetState(null)
                    }
                } else {
                    resetState(null)
                }
            }
        } else {
            resetState(null)
        }
        // Runs right after the request is issued, without waiting for its callback, so recordMap
        // here holds its state from before this reply.
        if (isScroll == true) {
            if (selectView != null) {
                val oldView = selectView?.findViewById<TextView>(R.id.title)
                oldView?.background = null
                oldView?.setTextColor(color!!)
                selectView = null
            }
            if (nowView != null) {
                val view = nowView?.findViewById<TextView>(R.id.title)
                view?.background = borderDrawable
                view?.setTextColor(selectColor!!)
                selectView = nowView
                // Recovers the date key from the text addListener wrote into date_title.
                val nowDate = "${nowView?.findViewById<TextView>(R.id.date_title)?.text}"
                var dateBar = DateBar(0)
                if (recordMap.containsKey(nowDate)) {
                    dateBar = DateBar(recordMap[nowDate]!!)
                }
                dateBar.date = nowDate
                clickListener?.onItemClickListener(dateBar)
            }
        }
    }

    private fun resetState(recordMap: Map<String, Any?>?) {
        if (recordMap == null) {
            // Without data, every attached child's dot is cleared, but recordMap keeps its
            // entries.
            for (index in 0 until childCount) {
                val view = getChildAt(index)?.findViewById<ImageView>(R.id.state)
                view?.setImageDrawable(null)
            }
        } else {
            for (i in pointViews.entries) {
                val date = i.key
                val point = i.value
                if (recordMap.containsKey(date)) {
                    // A day present in the reply is marked in recordMap with 1, and a missing day
                    // is removed. The map therefore mirrors the latest reply for every date in
                    // pointViews.
                    val tempRecord = recordMap[date] as Map<String, Double>
                    this.recordMap[date] = 1
                    // 根据数据设置相应的颜色
                    if ((tempRecord["count"] as Number).toDouble().roundToInt() == 0) {
                        point.setImageDrawable(stateDrawables[2])
                    } else {
                        point.setImageDrawable(stateDrawables[3])
                    }
                } else {
                    point.setImageDrawable(null)
                    if (this.recordMap.containsKey(date)) {
                        this.recordMap.remove(date)
                    }
                }
            }
        }
        isBuilding = false
    }

    /**
     * Nothing happens when selectDate already equals now; otherwise calendar is replaced with the
     * current instant, so now, nowTime and nowPosition are recomputed.
     */
    fun setNowDate(selectDate: String) {
        if (now != selectDate) {
            calendar = Calendar.getInstance()
            nowTime = calendar.timeInMillis
            now = DateUtil.getFormatStr(calendar.time, "yyyy.M.d")
            // Marks selectDate as recorded, so a later click or refresh on it sends DateBar(1).
            this.recordMap[selectDate] = 1
            setPosition()
            if (dayViews.containsKey(selectDate)) {
                nowView = dayViews[selectDate]
            }
        }
    }

    interface IKotlinItemClickListener {
        fun onItemClickListener(it: DateBar)
    }

    /**
     * position is nowPosition, the zero-based index of this week's Monday within the current
     * month, negative if that Monday falls in the previous month.
     */
    interface IKotlinCreatedListener {
        fun onCreatedListener(position: Int)
    }
}
