/*
 * Shows the current month's days as a horizontal, scrollable strip and marks the days that have
 * records. Construction builds one item per day, a lookup from each year.month.day key to its day
 * number, and the month's first and last date strings, and these stay fixed afterwards. refresh
 * fetches record counts for that range when the user is logged in and pushes a rebuilt list to the
 * adapter. Event-bus subscriptions re-run refresh after record, login, logout, token and date
 * changes. The arrow buttons and the main-show event move a shared position index that
 * ScrollHelper scrolls to, and tapping a day reports it to the filter listener.
 */
package cn.ralvovex.bodyknows.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.OnScrollListener
import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.adapters.DateBarAdapter
import cn.ralvovex.bodyknows.adapters.DateBarAdapter.IKotlinItemClickListener
import cn.ralvovex.bodyknows.databinding.WidgetMainDateBarBinding
import cn.ralvovex.bodyknows.entitys.DateBar
import cn.ralvovex.bodyknows.entitys.DateChangeEvent
import cn.ralvovex.bodyknows.entitys.LoginSuccessEvent
import cn.ralvovex.bodyknows.entitys.LogoutSuccessEvent
import cn.ralvovex.bodyknows.entitys.MainShowEvent
import cn.ralvovex.bodyknows.entitys.RecordAddEvent
import cn.ralvovex.bodyknows.entitys.RecordEditEvent
import cn.ralvovex.bodyknows.entitys.TokenInvalidEvent
import cn.ralvovex.bodyknows.models.MessageModel
import cn.ralvovex.bodyknows.models.RecordModel
import cn.ralvovex.bodyknows.models.UserModel
import cn.ralvovex.bodyknows.utils.DateUtil
import cn.ralvovex.bodyknows.utils.ScrollHelper
import cn.ralvovex.bodyknows.utils.findFirstVisibleItemPosition
import cn.ralvovex.bodyknows.utils.findLastVisibleItemPosition
import cn.ralvovex.bodyknows.utils.isPositionVisible
import com.luck.picture.lib.thread.PictureThreadUtils
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import kotlin.math.roundToInt
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class MainDateBar(context: Context, attrs: AttributeSet?): BaseWidget(context, attrs) {

    private val TAG = "MainDateBar"
    private val binding: WidgetMainDateBarBinding by lazy {
        WidgetMainDateBarBinding.inflate(LayoutInflater.from(context))
    }
    /**
     * Index i holds day i + 1; refresh replaces the list with a new one rather than clearing it.
     */
    private var list = ArrayList<DateBar>(16)
    private val messageModel = MessageModel()
    private var total = 0
    /**
     * Target index for ScrollHelper, shared by the arrow buttons, refresh and onMainShowEvent; it
     * is -1 only until setListener runs in init.
     */
    private var position = -1
    private val visibilityNum = 7
    /**
     * Direction of the last arrow press: 1 for previous, 2 for next, and 0 before any press, so
     * the first press always counts as a change of direction.
     */
    private var lastType = 0
    private val scrollHelper = ScrollHelper()
    private val recordModel = RecordModel()
    /**
     * Set once in init to the first and last day of the construction month; refresh always queries
     * this range.
     */
    private val startTime: String
    private val endTime: String
    var selectDate: String = ""
        private set
    /**
     * Guards against overlapping calendar requests; the callback clears it whether or not the
     * request succeeded.
     */
    private var dateLoading = false
    /**
     * Maps each day's date key to its 1-based day number, so server results can be placed into
     * list.
     */
    private val timeMap = HashMap<String, Int>(16)
    private val arrow: Drawable? = ContextCompat.getDrawable(context, R.drawable.circle_arrow)
    private val arrowDisabled: Drawable? = ContextCompat.getDrawable(context, R.drawable.circle_arrow_disabled)

    init {
        addView(binding.root, LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ))
        // Without registration none of the @Subscribe methods below would receive events.
        EventBus.getDefault().register(this)
        val calendar = Calendar.getInstance()
        val now = calendar[Calendar.DAY_OF_MONTH]
        val year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH] + 1
        // The month is shifted from Calendar's zero-based value and is not zero-padded, so keys
        // match the "yyyy.M.d" format used for selectDate.
        val date = "$year.$month"
        selectDate = DateUtil.getFormatStr(calendar.time, "yyyy.M.d")
        total = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        startTime = "$date.1"
        endTime = "$date.${total}"
        for(i in 1..total) {
            list.add(DateBar(i))
            timeMap["${date}.${i}"] = i
        }
        binding.dateRecycler.layoutManager = LinearLayoutManager(context).apply {
            orientation = RecyclerView.HORIZONTAL
        }
        val adapter = DateBarAdapter(list)
        adapter.setOnKotlinItemClickListener(object: IKotlinItemClickListener {
            override fun onItemClickListener(it: DateBar) {
                selectDate = "$year.$month.${it.title}"
                Log.d(TAG, "onItemClickListener: $selectDate")
                // A day counts as dated when refresh filled its date from server data, or when its
                // number equals today's day of month.
                var isDate = !it.date.isNullOrEmpty() || now == it.title
                // The constructor gets 1 for a dated day and 0 otherwise, and the full date string
                // is attached before the filter listener is called.
                val dateBar = DateBar(if (isDate) 1 else 0)
                dateBar.date = selectDate
                filterQueryListener?.onFilterQueryListener(dateBar)
            }
        })
        binding.dateRecycler.adapter = adapter
        // setListener runs before refresh so that position is already set when the refresh
        // callback scrolls to it.
        setListener(calendar, total)
        refresh()
    }

    private fun setListener(calendar: Calendar, total: Int) {
        // With weeks starting on Monday, setting DAY_OF_WEEK to MONDAY moves to this week's
        // Monday, and adding six days lands on its Sunday.
        calendar.firstDayOfWeek = Calendar.MONDAY
        val nowMonth = calendar[Calendar.MONTH] + 1  // 后面会修改，储存下
        calendar[Calendar.DAY_OF_WEEK] = Calendar.MONDAY
        calendar.add(Calendar.DAY_OF_MONTH, 6)
        // Example: today Wednesday the 10th gives Sunday the 14th and position 13; if that Sunday
        // falls in the next month, the last day's index is used instead, 29 for a 30-day month.
        position = if (calendar[Calendar.MONTH] + 1 != nowMonth) { total - 1 } else { calendar[Calendar.DAY_OF_MONTH] - 1 }
        scrollHelper.attach(binding.dateRecycler)
        scrollHelper.setScrollAnim(true)
        scrollHelper.scroll(position)
        val listener = object: OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Each arrow shows the disabled image while the last or first day is on screen;
                // this is only re-checked when the scroll state changes.
                if (binding.dateRecycler.layoutManager.isPositionVisible(total - 1)) {
                    binding.dateNext.setImageDrawable(arrowDisabled)
                } else {
                    binding.dateNext.setImageDrawable(arrow)
                }
                if (binding.dateRecycler.layoutManager.isPositionVisible(0)) {
                    binding.datePrev.setImageDrawable(arrowDisabled)
                } else {
                    binding.datePrev.setImageDrawable(arrow)
                }
            }
        }
        binding.dateRecycler.addOnScrollListener(listener)
        binding.datePrev.setOnClickListener {
            changePosition(1, total)
            scrollHelper.setScrollAnim(true)
            scrollHelper.scroll(position)
        }
        binding.dateNext.setOnClickListener {
            changePosition(2, total)
            scrollHelper.setScrollAnim(true)
            scrollHelper.scroll(position)
        }
    }

    /**
     * Moves position one page of visibilityNum days past the visible edge: type 1 goes left of the
     * first visible item, type 2 right of the last. Example: with first visible 10 and last 16,
     * previous after next gives 10 - 7 + 1 = 4, and next after previous gives 16 + 7 - 1 = 22,
     * capped at total - 1.
     */
    private fun changePosition(type: Int, total: Int) {
        val first = binding.dateRecycler.findFirstVisibleItemPosition()
        val last = binding.dateRecycler.findLastVisibleItemPosition()
        if (type == 1) {
            position = first - visibilityNum
            // 方向改变时少移一位
            if (lastType != type) {
                position += 1
            }
            if (position < 1) {
                position = 0
            }
        } else {
            position = last + visibilityNum
            // 方向改变时少移一位
            if (lastType != type) {
                position -= 1
            }
            if (position >= (total - 1)) {
                position = total - 1
            }
        }
        if (binding.dateRecycler.layoutManager.isPositionVisible(position) && position < total - visibilityNum && position > visibilityNum - 1) {
            changePosition(type, total)
        }
        lastType = type
    }

    fun refresh() {
        // A fresh list on each call, so items lose any date or count from the previous fetch until
        // new data arrives.
        list = ArrayList(16)
        for(i in 1..total) {
            list.add(DateBar(i))
        }
        // A refresh requested while a fetch is still pending is dropped, not queued.
        if (UserModel.getInstance().isLogined() && !dateLoading) {
            dateLoading = true
            recordModel.calendar(false, startTime, endTime) {
                    ok, json, error ->
                if (ok && json != null) {
                    json.forEach {
                        // Server keys not found in timeMap, such as dates outside this month, are
                        // skipped.
                        val day = timeMap[it.key]
                        if (day != null && day > 0) {
                            list[day - 1].date = it.key
                            try {
                                @Suppress("UNCHECKED_CAST")
                                val map = it.value as Map<*, Double>
                                list[day - 1].count = map["count"]?.roundToInt()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                    val adapter = binding.dateRecycler.adapter as DateBarAdapter
                    adapter.setList(list)
                    Log.d(TAG, "refresh: $position")
                    // Scrolls again after setList so the strip returns to position once the new
                    // items are bound.
                    scrollHelper.scroll(position)
                }
                dateLoading = false
            }
            // The unread-message request is only made on the logged-in path.
            messageModel.notRead()
        } else if (!dateLoading) {
            // Logged out or failed login check: dates are cleared so no day shows as recorded.
            for (i in list.indices) {
                list[i].date = null
            }
            val adapter = binding.dateRecycler.adapter as DateBarAdapter
            adapter.setList(list)
        }
    }

    /**
     * EventBus runs these handlers on the posting thread by default, and the four handlers here
     * call refresh directly on it.
     */
    @Subscribe
    fun onRecordAddEvent(ev: RecordAddEvent) {
        refresh()
    }

    @Subscribe
    fun onRecordEditEvent(ev: RecordEditEvent) {
        refresh()
    }

    @Subscribe
    fun onLogoutSuccessEvent(ev: LogoutSuccessEvent) {
        refresh()
    }

    @Subscribe
    fun onLoginSuccessEvent(ev: LoginSuccessEvent) {
        refresh()
    }

    @Subscribe
    fun onTokenInvalidEvent(ev: TokenInvalidEvent) {
        Log.d(TAG, "登录失效")
        // Posted to the UI thread before refresh touches the RecyclerView adapter.
        PictureThreadUtils.runOnUiThread {
            refresh()
        }
    }

    @Subscribe
    fun onDateChangeEvent(ev: DateChangeEvent) {
        Log.d(TAG, "日期改变")
        PictureThreadUtils.runOnUiThread {
            val time = Calendar.getInstance().time
            // Only selectDate moves to today; the items, timeMap and query range still belong to
            // the month built at construction.
            selectDate = DateUtil.getFormatStr(time, "yyyy.M.d")
            refresh()
        }
    }

    @Subscribe
    fun onMainShowEvent(ev: MainShowEvent) {
        PictureThreadUtils.runOnUiThread {
            val adapter = binding.dateRecycler.adapter as DateBarAdapter
            // Clears the adapter's selection before jumping back to this week.
            adapter.resetSelect()
            val calendar = Calendar.getInstance()
            calendar.firstDayOfWeek = Calendar.MONDAY
            val time = calendar.time
            selectDate = DateUtil.getFormatStr(time, "yyyy.M.d")
            // 日期自动跳到最近7天
            val maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
            val nowMonth = calendar[Calendar.MONTH] + 1  // 后面会修改，储存下
            calendar[Calendar.DAY_OF_WEEK] = Calendar.MONDAY
            calendar.add(Calendar.DAY_OF_MONTH, 6)
            position = if (calendar[Calendar.MONTH] + 1 != nowMonth) { maxDay - 1 } else { calendar[Calendar.DAY_OF_MONTH] - 1 }
            // When the strip is scrolled past the target, stepping back six days aims at that
            // week's Monday instead of its Sunday; for example, target 13 with first visible 20
            // becomes 7.
            if (binding.dateRecycler.findFirstVisibleItemPosition() > position) {
                position -= 6
            }
            // A Sunday early in the month can push the index below zero, for example the 3rd gives
            // 2 - 6 = -4, so it is clamped to 0.
            if (position < 0) {
                position = 0
            }
            scrollHelper.scroll(position)
        }
    }
}
