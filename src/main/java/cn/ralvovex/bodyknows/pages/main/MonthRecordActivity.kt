/*
 * Shows a month calendar with per-day record counts as dots, and the record list for the selected
 * day. onCreate registers for EventBus, installs the calendar listeners and loads the dot counts.
 * Only then does it pick the first date, so the dots are set before the selection. Selecting a
 * day, swiping to another month and a RecordEditEvent all reload the list through getRecordList,
 * using the date formatted by formatMD. nowSelectedDate holds the date a RecordEditEvent returns
 * to after the counts reload. DateChangeEvent resets the calendar only after onCreate has set
 * isCreated.
 */
package cn.ralvovex.bodyknows.pages.main

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.viewpager.widget.ViewPager
import cn.ralvovex.bodyknows.databinding.ActivityMonthRecordBinding
import cn.ralvovex.bodyknows.entitys.CropImageEvent
import cn.ralvovex.bodyknows.entitys.DateChangeEvent
import cn.ralvovex.bodyknows.entitys.RecordEditEvent
import cn.ralvovex.bodyknows.models.RecordModel
import cn.ralvovex.bodyknows.models.UserModel
import cn.ralvovex.bodyknows.pages.base.FullScreenActivity
import cn.ralvovex.bodyknows.widget.BaseWidget
import cn.ralvovex.bodyknows.widget.calendarView.bean.DateInfo
import cn.ralvovex.bodyknows.widget.calendarView.view.SingleCalendarView
import com.canhub.cropper.CropImage
import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageContractOptions
import com.luck.picture.lib.thread.PictureThreadUtils
import java.util.Calendar
import kotlin.math.roundToInt
import me.jessyan.autosize.AutoSizeConfig
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class MonthRecordActivity : FullScreenActivity() {
    /**
     * Set as the last step of onCreate. Until then onDateChangeEvent skips the reset, so it cannot
     * touch the calendar before setup.
     */
    private var isCreated = false;

    private val TAG = "MonthRecordActivity"
    private val binding by lazy { ActivityMonthRecordBinding.inflate(layoutInflater) }
    private val recordModel = RecordModel()
    /**
     * Starts as today. It is reassigned only in the single-date listener and is read by
     * onRecordEditEvent.
     */
    private var nowSelectedDate = DateInfo().toDate(Calendar.getInstance())
    private val context by lazy { this }

    /**
     * Registered at construction, since registerForActivityResult must run before the activity
     * starts. A successful crop is posted as a CropImageEvent, and every outcome restarts the
     * screen adaptation.
     */
    val cropImage: ActivityResultLauncher<CropImageContractOptions> = registerForActivityResult(CropImageContract()) { result ->
        if (result.isSuccessful) {
            // use the returned uri
            Log.d(TAG, result.uriContent.toString())
            EventBus.getDefault().post(CropImageEvent(result.uriContent.toString()))
        } else {
            // an error occurred
            if (result is CropImage.CancelledResult) {
                Log.d(TAG, "cropping image was cancelled by the user")
            } else {
                Log.d(TAG, "cropping image failed")
            }
        }
        AutoSizeConfig.getInstance().restart() // 重置屏幕适配方案
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Paired with the unregister in onDestroy. EventBus holds a reference to each registered
        // subscriber until it is unregistered.
        EventBus.getDefault().register(this)
        setListener()

        // 获取日历打点数据, 之后设置选中日期
        if (UserModel.getInstance().isLogined()) {
            recordModel.calendar(false, "", "") { isSuccess, data, e ->
                if (isSuccess) {
                    if (!(data == null || data.isEmpty())) {
                        // Each day's value is a map whose "count" arrives as a Double. roundToInt
                        // turns 2.0 into 2 and 2.6 into 3. A day without "count" makes the !!
                        // throw.
                        var newData = hashMapOf<String, Int>() // 转Int
                        for (day in data) {
                            var dayData = day.value as Map<*, *>
                            var count = dayData["count"] as Double?
                            newData[day.key] = count!!.roundToInt()
                        }
                        binding.calendarView.setPointDay(newData)
                    }
                } else {
                    showToast(e?.message ?: "获取记录失败")
                }
                // Runs after both success and failure, so the first date is selected only once the
                // request has answered. The logged-out branch selects it at once.
                setSelectDate()
            }
        } else {
            setSelectDate()
        }
        binding.recordList.setOnFilterQueryListener(object : BaseWidget.IFilterQueryListener {
            override fun onFilterQueryListener(any: Any?) {
            }

            override fun onFilterShareListener(any: Any?) {}
        })
        isCreated = true;
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * A single-date pick stores the date and loads its records. A page change selects a date in
     * the new month and loads its records.
     */
    private fun setListener() {
        // 日历View选择日期监听
        binding.calendarView.setOnSingleDateSelectedListener { _: SingleCalendarView, selectedDate: DateInfo ->
            nowSelectedDate = selectedDate
            getRecordList(selectedDate)
        }

        // 视图滚动监听
        binding.calendarView.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                val calendar = Calendar.getInstance()
                val currentMonth = binding.calendarView.currentMonth
                var selectDate = DateInfo().toDate(calendar)
                // 当前页为本月时选中今天, 否则选中该月1号
                if (currentMonth == "${calendar.get(Calendar.YEAR)}.${calendar.get(Calendar.MONTH) + 1}") {
                    binding.calendarView.setSelectedDate(selectDate)
                } else {
                    // The year and month are parsed from "year.month" to select day 1 of that
                    // month. Without a '.', no date is selected, but today's records are still
                    // fetched.
                    val list = currentMonth.split('.')
                    if (list.size > 1) {
                        selectDate = DateInfo(list[0].toInt(), list[1].toInt(), 1)
                        binding.calendarView.setSelectedDate(selectDate)
                    }
                }
                getRecordList(selectDate)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    /**
     * Any extras bundle replaces today with year, month and day from the intent. Bundle.getInt
     * returns 0 for a missing key, so absent keys become 0.
     */
    private fun setSelectDate() {
        // 获取Bundle并赋值
        var selectDate = DateInfo()
        val calendar = Calendar.getInstance()
        var realSelectDate = selectDate.toDate(calendar)
        val intent: Intent = context.intent
        intent.getExtras().also {
            if (it != null) {
                realSelectDate = DateInfo(
                    it.getInt("year"),
                    it.getInt("month"),
                    it.getInt("day")
                )
            }
        }
        binding.calendarView.setSelectedDate(realSelectDate)
        getRecordList(realSelectDate)
    }

    private fun getRecordList(dateInfo: DateInfo) {
        // 获取记录列表
        if (UserModel.getInstance().isLogined()) {
            val params = hashMapOf<String, Any>()
            // The same formatMD text is the query date and the date handed to the list.
            params["date"] = dateInfo.formatMD()

            recordModel.date(true, params) { isSuccess, data, e ->
                if (isSuccess) {
                    if (data != null) {
                        binding.recordList.setList(data, params["date"].toString())
                    }
                } else {
                    showToast(e?.message ?: "获取记录失败")
                }
            }
        }
    }

    /**
     * Reloads the dot counts, then selects nowSelectedDate again and refetches its records, in
     * both the success and failure cases. Nothing happens when logged out.
     */
    @Subscribe
    fun onRecordEditEvent(ev: RecordEditEvent) {
        if (UserModel.getInstance().isLogined()) {
            // 刷新日历列表
            recordModel.calendar(false, "", "") { isSuccess, data, e ->
                if (isSuccess) {
                    if (!(data == null || data.isEmpty())) {
                        var newData = hashMapOf<String, Int>() // 转Int
                        for (day in data) {
                            var dayData = day.value as Map<*, *>
                            var count = dayData["count"] as Double?
                            newData[day.key] = count!!.roundToInt()
                        }
                        binding.calendarView.setPointDay(newData)
                    }
                } else {
                    showToast(e?.message ?: "获取记录失败")
                }
                binding.calendarView.setSelectedDate(nowSelectedDate)
                getRecordList(nowSelectedDate)
            }
        }
    }

    /**
     * 日期改变时在UI线程重置日历
     */
    @Subscribe
    fun onDateChangeEvent(ev: DateChangeEvent) {
        Log.d(TAG, "日期改变")
        if (isCreated) {
            // With the default posting mode, a subscriber runs on the thread that posted the
            // event, so the reset is moved to the UI thread before it touches the view.
            PictureThreadUtils.runOnUiThread {
                binding.calendarView.reset()
            }
        }
    }
}
