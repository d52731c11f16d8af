/*
 * A horizontal, looping strip of date items that steps one screen of seven items at a time and
 * reports the tapped date. It fills a list of 31 DateBar items, hands it to a LooperLayoutManager
 * and DateBarAdapterV2, and moves the list only in whole pages, by swipe or by the prev and next
 * buttons. scrollPx counts the pixels paged since the last refresh. refresh uses it to scroll
 * back, then asks the layout manager to refresh 500 ms later. EventBus events for records, login,
 * logout, token, date change and main-show all go through refresh, which does nothing until
 * recyclerWidth has been measured after layout.
 */
package cn.ralvovex.bodyknows.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import cn.ralvovex.bodyknows.adapters.DateBarAdapterV2
import cn.ralvovex.bodyknows.databinding.WidgetMainDateBarBinding
import cn.ralvovex.bodyknows.entitys.DateBar
import cn.ralvovex.bodyknows.entitys.DateChangeEvent
import cn.ralvovex.bodyknows.entitys.LoginSuccessEvent
import cn.ralvovex.bodyknows.entitys.LogoutSuccessEvent
import cn.ralvovex.bodyknows.entitys.MainShowEvent
import cn.ralvovex.bodyknows.entitys.RecordAddEvent
import cn.ralvovex.bodyknows.entitys.RecordEditEvent
import cn.ralvovex.bodyknows.entitys.TokenInvalidEvent
import cn.ralvovex.bodyknows.models.ValueStorageModel
import cn.ralvovex.bodyknows.utils.DateUtil
import cn.ralvovex.bodyknows.widget.manager.LooperLayoutManager

import com.luck.picture.lib.thread.PictureThreadUtils

import java.util.ArrayList
import java.util.Calendar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 查询日期条
 */

class MainDateBarV2 constructor(
    context: Context,
    attrs: AttributeSet?
) : BaseWidget(context, attrs) {

    private val TAG = "MainDateBarV2"
    /**
     * Gets one DateBar for each index from 1 to total, only in setListener, and is handed to the
     * adapter.
     */
    private val list: ArrayList<DateBar> = ArrayList(16)
    /**
     * Starts as today in "yyyy.M.d" form, then holds the clicked item's date, or today again after
     * a DateChangeEvent.
     */
    private var selectDate: String = ""

    private var total: Int = 31
    /**
     * Width of seven items, which is one page, for example 7 × 150 px = 1050 px. It stays 0 until
     * a posted measurement runs; while it is 0, refresh is skipped and paging scrolls by 0.
     */
    private var recyclerWidth: Int = 0
    /**
     * Stays null until the first scrolling refresh, and the ?. updates leave null unchanged, so
     * pages moved before that are not counted.
     */
    private var scrollPx: Int? = null
    /**
     * Set while a refresh waits on its 500 ms delay; refresh calls made during that wait are
     * dropped.
     */
    private var isRefreshing = false

    private val binding by lazy {
        WidgetMainDateBarBinding.inflate(LayoutInflater.from(context))
    }

    init {
        addView(binding.root, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))

        // EventBus rejects a second registration of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        val calendar = Calendar.getInstance()

        binding.dateRecycler.scrollToPosition(12)

        setListener(calendar, total)
    }

    /**
     * Appends to list on each call, so it is run once, from init.
     */
    private fun setListener(calendar: Calendar, total: Int) {

        val now = DateUtil.getFormatStr(calendar.time, "yyyy.M.d")

        selectDate = now

        for (index in 1..total) {
            list.add(
                DateBar(
                    index
                )
            )
        }


        val layoutManager = LooperLayoutManager(context)

        layoutManager.orientation = RecyclerView.HORIZONTAL
        layoutManager.setLooperEnable(true)
        layoutManager.setOnKotlinItemClickListener(object : LooperLayoutManager.IKotlinItemClickListener {

            // item.date!! throws if the clicked item carries no date.
            override fun onItemClickListener(item: DateBar) {
                selectDate = item.date!!
                // A click on today's date sets title to 1 before the listeners are notified.
                if (selectDate == now) {
                    item.title = 1
                }
                filterQueryListener?.onFilterQueryListener(item)
            }

        })

        // Each creation callback schedules a refresh after 100 ms; if the width is still unknown,
        // it is measured in a post first so that refresh sees a nonzero value.
        layoutManager.setOnKotlinCreatedListener(object : LooperLayoutManager.IKotlinCreatedListener {
            override fun onCreatedListener(position: Int) {
                if (recyclerWidth != 0) {
                    val handler = Handler(Looper.getMainLooper())
                    handler.postDelayed({
                        this@MainDateBarV2.refresh()
                    }, 100)
                }
                else {
                    binding.dateRecycler.post {
                        recyclerWidth = layoutManager.getItemWidth() * 7
                        val handler = Handler(Looper.getMainLooper())
                        handler.postDelayed({
                            this@MainDateBarV2.refresh()
                        }, 100)
                    }
                }
            }
        })

        binding.dateRecycler.layoutManager = layoutManager

        val dateBarAdapterV2 = DateBarAdapterV2(list)

        binding.dateRecycler.adapter = dateBarAdapterV2

        // Set true on every state change and cleared on IDLE or DRAGGING, so it stays true only
        // while settling, which blocks paging until the list stops.
        var isScrolling = false

        val onListScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                Log.d(TAG, "onScrollStateChanged: $newState")
                isScrolling = true
                // The mask consumes all touches (see its listener below), so taps cannot reach the
                // items while the list is settling.
                binding.mask.visibility = View.VISIBLE
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        layoutManager.fill()
                        isScrolling = false
                        binding.mask.visibility = View.GONE
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        isScrolling = false
                        binding.mask.visibility = View.GONE
                    }
                }
            }
        }
        binding.dateRecycler.addOnScrollListener(onListScrollListener)

        var startX = 0F

        // Returning true keeps RecyclerView's own onTouchEvent from running, so a drag does not
        // scroll the list; only the page steps below move it.
        binding.dateRecycler.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    startX = event.rawX
                }
                MotionEvent.ACTION_MOVE -> {
                    // 0 marks "no gesture started"; if ACTION_DOWN was missed, the first move
                    // supplies the start point.
                    if (startX == 0F) {
                        startX = event.rawX
                    }
                }
                MotionEvent.ACTION_UP -> {
                    if (startX != 0F) {
                        if (!layoutManager.getIsBuilding() && !isScrolling) {
                            val endX = event.rawX
                            // Down at 400 and up at 250 gives startX - endX = 150, which is more
                            // than 10, so the list moves one page forward and scrollPx grows by
                            // recyclerWidth. Moves of 10 px or less change nothing. startX is
                            // reset only when the guard passes.
                            if (endX - startX > 10F) {
                                binding.dateRecycler.smoothScrollBy(-recyclerWidth, 0)
                                scrollPx = scrollPx?.minus(recyclerWidth)
                            }
                            else if (startX - endX > 10F) {
                                binding.dateRecycler.smoothScrollBy(recyclerWidth, 0)
                                scrollPx = scrollPx?.plus(recyclerWidth)
                            }
                            startX = 0F
                        }
                    }
                }
            }
            return@setOnTouchListener true
        }

        binding.mask.setOnTouchListener { view, motionEvent ->
            return@setOnTouchListener true
        }

        // Same one-page step as a rightward swipe, with the same guard.
        binding.datePrev.setOnClickListener {
            if (!layoutManager.getIsBuilding() && !isScrolling) {
                binding.dateRecycler.smoothScrollBy(-recyclerWidth, 0)
                scrollPx = scrollPx?.minus(recyclerWidth)
            }
        }

        binding.dateNext.setOnClickListener {
            if (!layoutManager.getIsBuilding() && !isScrolling) {
                binding.dateRecycler.smoothScrollBy(recyclerWidth, 0)
                scrollPx = scrollPx?.plus(recyclerWidth)
            }
        }

        binding.dateRecycler.post {
            recyclerWidth = layoutManager.getItemWidth() * 7
        }

    }

    @Subscribe
    public fun onRecordAddEvent(ev: RecordAddEvent) {
        this@MainDateBarV2.refresh(!ValueStorageModel.getInstance().isRemind)
    }

    @Subscribe
    public fun onRecordEditEvent(ev: RecordEditEvent) {
        PictureThreadUtils.runOnUiThread {
            this@MainDateBarV2.refresh(!ValueStorageModel.getInstance().isRemind)
        }
    }

    @Subscribe
    public fun onLogoutSuccessEvent(ev: LogoutSuccessEvent) {
        this@MainDateBarV2.refresh()
    }

    @Subscribe
    public fun onLoginSuccessEvent(ev: LoginSuccessEvent) {
        PictureThreadUtils.runOnUiThread {
            this@MainDateBarV2.refresh()
        }
    }

    @Subscribe
    public fun onTokenInvalidEvent(ev: TokenInvalidEvent) {
        Log.d(TAG, "登录失效")
        PictureThreadUtils.runOnUiThread {
            this@MainDateBarV2.refresh()
        }
    }

    /**
     * Resets the selection to today. If the layout manager's current date differs and its position
     * moves, scrollPx is lowered by one page. For example, 0 becomes -1050, so refresh(true) then
     * scrolls by +1050, one page forward.
     */
    @Subscribe
    public fun onDateChangeEvent(ev: DateChangeEvent) {
        Log.d(TAG, "日期改变")
        PictureThreadUtils.runOnUiThread {
            val newDate = DateUtil.getFormatStr(Calendar.getInstance().time, "yyyy.M.d");
            selectDate = newDate
            val oldLayoutManager = binding.dateRecycler.layoutManager as LooperLayoutManager
            if (scrollPx != null && selectDate != oldLayoutManager.getNowDate()) {
                val oldPosition = oldLayoutManager.getNowPosition()
                oldLayoutManager.setNowDate(selectDate)
                val newPosition = oldLayoutManager.getNowPosition()
                if (oldPosition != newPosition) {
                    scrollPx = scrollPx!!.minus(recyclerWidth)
                }
            }
            this@MainDateBarV2.refresh(true)
        }
    }

    @Subscribe
    public fun onMainShowEvent(ev: MainShowEvent) {
        PictureThreadUtils.runOnUiThread {
            this@MainDateBarV2.refresh()
        }
    }

    /**
     * Only a true isScroll scrolls; false and null skip straight to the delayed layout refresh.
     * The first scrolling call jumps to the current position: 1050 / 7 = 150 px per item, times
     * position 20, gives 3000 px. Later calls undo the paging instead: scrollPx 2100 gives
     * scrollBy(-2100). Both cases then set scrollPx to 0.
     */
    private fun refresh(isScroll: Boolean? = true) {
        Log.d(TAG, "refresh: dateRecycler $recyclerWidth -- $scrollPx -- ${recyclerWidth/7}")
        if (!isRefreshing && recyclerWidth != 0) {
            isRefreshing = true
            val layoutManager = binding.dateRecycler.layoutManager as LooperLayoutManager
            if (isScroll == true) {
                if (scrollPx == null) {
                    binding.dateRecycler.scrollBy(recyclerWidth/7 * layoutManager.getNowPosition(), 0)
                    scrollPx = 0
                }
                else {
                    binding.dateRecycler.scrollBy(-scrollPx!!, 0)
                    scrollPx = 0
                }
            }
            // The layout manager refresh and the release of isRefreshing wait 500 ms after the
            // scroll above.
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed({
                layoutManager.refresh(isScroll)
                isRefreshing = false
            }, 500)
        }
    }

    /**
     * Returns the date last set by a click, by today's date at start, or by a date change, in
     * "yyyy.M.d" form.
     */
    fun getSelectDate(): String {
        return selectDate
    }

}
