/*
 * Shows a monthly body-record report behind an optional second-password gate, rendering either a
 * fetched report or a built-in demo. onViewCreated registers for EventBus and runs init, which
 * wires the password box and calls checkPass. When the gate is not needed, initReport fixes the
 * month from filterDate, sets date, and getReport fetches through RecordModel, whose callback
 * calls setReport. setReport toggles layouts by isVip and hasReport, then runs the chart and list
 * builders; they all read the shared report field, so it must be set before any builder runs.
 * showReport and two of the event handlers can re-enter this path, and the share actions render
 * the scroll view to a bitmap.
 */
package cn.ralvovex.bodyknows.fragment

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ScrollView
import androidx.core.widget.addTextChangedListener
import androidx.recyclerview.widget.LinearLayoutManager
import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.adapters.PainItemAdapter
import cn.ralvovex.bodyknows.adapters.PainSumItemAdapter
import cn.ralvovex.bodyknows.adapters.SignDescItemAdapter
import cn.ralvovex.bodyknows.databinding.FragmentReportBinding
import cn.ralvovex.bodyknows.dialogs.BuyVipDialog
import cn.ralvovex.bodyknows.entitys.PainSumItem
import cn.ralvovex.bodyknows.entitys.PasswordOpenEvent
import cn.ralvovex.bodyknows.entitys.TokenInvalidEvent
import cn.ralvovex.bodyknows.entitys.UpdateUserInfoEvent
import cn.ralvovex.bodyknows.entitys.api.Report
import cn.ralvovex.bodyknows.enums.BodyEnum
import cn.ralvovex.bodyknows.models.PasswordModel
import cn.ralvovex.bodyknows.models.RecordModel
import cn.ralvovex.bodyknows.models.UserModel
import cn.ralvovex.bodyknows.models.ValueStorageModel
import cn.ralvovex.bodyknows.models.WechatModel
import cn.ralvovex.bodyknows.utils.AlbumUtil
import cn.ralvovex.bodyknows.utils.BitmapUtil
import cn.ralvovex.bodyknows.utils.DensityUtil
import cn.ralvovex.bodyknows.utils.SettingUtil
import cn.ralvovex.bodyknows.utils.ToastUtil
import cn.ralvovex.bodyknows.widget.BaseWidget
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.model.GradientColor
import com.google.gson.Gson
import java.util.Calendar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 报告
 */
class FragmentReport : BaseFragment() {
    companion object {
        /**
         * Takes no arguments and sets no bundle; the month to show is passed later through
         * showReport.
         */
        fun newInstance(): FragmentReport {
            val fragment = FragmentReport()

            return fragment
        }
    }

    private val TAG = "FragmentReport"

    /**
     * Assigned in onCreateView; EventBus registration waits until onViewCreated, so the
     * subscribers below only run once it is set.
     */
    private lateinit var binding: FragmentReportBinding

    private val recordModel = RecordModel()
    private val passwordModel = PasswordModel()
    /**
     * Day the report is dated, the first of the month after the shown one, e.g. "4月1日" while
     * showing month 3; it fills the {date} placeholder in report_date.
     */
    private var date = ""
    /**
     * Holds "year.month" as given to showReport; blank means initReport shows the current month.
     */
    private var filterDate = "" //筛选后的日期

    /**
     * Read by every init* builder; it holds either the last server response or the demo parsed by
     * initDemoReport, and hasReport decides whether a fetched one is drawn.
     */
    private var report: Report? = null
    private var hasReport = false
    private var isVip = false
    /**
     * Stays false until init has finished, so showReport before that only stores filterDate for
     * initReport to pick up.
     */
    private var isCreated = false
    /**
     * Set after a successful password check has loaded the report, so further successes don't
     * fetch again; showReport and the event handlers clear it.
     */
    private var isShowed = false
    /**
     * True while the demo layout is shown, which tells onUpdateUserInfoEvent to rebuild the page
     * after a login.
     */
    private var showDemo = false
    private var passwordOpenChange = false

    /**
     * Captured once at construction; init and checkPass use this instance, while other methods
     * call UserModel.getInstance() again.
     */
    private var userModel: UserModel = UserModel.getInstance()

    override fun layoutRes(): Int {
        return R.layout.fragment_report
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment framework adds the returned root to the
        // container itself.
        binding = FragmentReportBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // EventBus throws when the same subscriber registers twice, and this method runs again
        // whenever the view is recreated, so registration is checked first.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        init()
    }

    /**
     * Sets fonts and password-box wiring, then hands over to checkPass; onUpdateUserInfoEvent
     * calls it again, which adds the text and click listeners once more.
     */
    private fun init() {
        val smileySans = Typeface.createFromAsset(context?.assets, "fonts/smileysansoblique.ttf")

        binding.recordNum.typeface = smileySans
        binding.circleProgressTitle.typeface = smileySans

        // Consumes every touch so taps on this overlay don't reach the views beneath it.
        binding.viewBox.setOnTouchListener { _, _ -> true }

        binding.passwordBox.setOnTouchListener { _, _ -> true }    //拦截点击事件，使其不穿透

        // Hides the gate at once when the feature is off or no password exists; checkPass below
        // decides again for the enabled case.
        if(!userModel.secondPasswordOpen || !userModel.secondPasswordSet) {
            binding.passwordBox.visibility = View.GONE
        }

        val buttonView = binding.buttonView
        val passwordText = binding.passwordText
        // The field is cleared and the button disabled before the watcher is added, so the button
        // starts inactive until text is typed.
        passwordText.setText("")
        buttonView.disabled()

        //有输入时才可点击
        passwordText.addTextChangedListener {
            // Whitespace-only input keeps the button disabled, matching the isNotBlank check in
            // checkPassword.
            if (it.isNullOrBlank()) {
                buttonView.disabled()
            } else {
                buttonView.active()
            }
        }

        // The keyboard's Done action submits like the button; returning true consumes it, and
        // every other action returns false so the default handling runs.
        passwordText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                checkPassword(passwordText.text)
                // checkPassword copies the text with toString before its request starts, so
                // clearing the field right after does not change what is sent.
                passwordText.setText("")
                return@setOnEditorActionListener true
            }
            false
        }

        buttonView.setOnClickListener {
            checkPassword(passwordText.text)
            passwordText.setText("")
        }

        // Runs before isCreated is set, so a showReport call during this step would only store its
        // date.
        checkPass(userModel)

        isCreated = true
    }

    /**
     * Decides between the password gate and loading the report. A stored check time of 0 means no
     * check yet; otherwise a check is valid for 7200 seconds, so at T+7200 the report loads and at
     * T+7201 the gate appears. While the gate shows, initReport is not called, and loading waits
     * for checkPassword to succeed.
     */
    private fun checkPass(userModel: UserModel) {
        if (userModel.secondPasswordOpen && userModel.secondPasswordSet) {
            // Seconds since the epoch, the same unit as the stored check time and the 7200 offset.
            val now = Calendar.getInstance().timeInMillis / 1000
            val passwordCheckTime = ValueStorageModel.getInstance().passwordCheckTime

            if (passwordCheckTime == 0L || (now > passwordCheckTime + 7200)) {  //超过2小时则显示弹窗
                //密码显示弹窗
                binding.passwordBox.visibility = View.VISIBLE
            } else {
                binding.passwordBox.visibility = View.GONE

                initReport(userModel)
            }
        } else {
            binding.passwordBox.visibility = View.GONE

            initReport(userModel)
        }
    }

    /**
     * Picks the month to show, writes its label to textDate and the filter widget, derives date,
     * and then fetches or renders. isVip is read again here so a later login or logout is
     * reflected on each run.
     */
    private fun initReport(userModel: UserModel) {
        val calendar = Calendar.getInstance()

        //有筛选日期，则显示筛选日期报告
        if (!filterDate.isBlank()) {
            // filterDate is "year.month" with a 1-based month, so month 3 becomes Calendar index
            // 2; a part that isn't a number throws from toInt.
            val selectDate = filterDate.split(".")
            if (selectDate.size > 1) {
                // Day 1 keeps the following one-month add in the intended month.
                calendar.set(selectDate[0].toInt(), selectDate[1].toInt() - 1, 1)
            }
        }

        val showYear = calendar.get(Calendar.YEAR)
        // Calendar.MONTH is zero based, hence the +1 for display.
        val showMonth = calendar.get(Calendar.MONTH) + 1
        binding.textDate.text = "${showYear}年${showMonth}月"
        binding.reportFilter.setSelectDate(binding.textDate.text.toString())

        //报告日期为下个月1日
        calendar.add(Calendar.MONTH, 1)

        // After the add a December selection rolls into January of the next year, giving "1月1日".
        date = "${calendar.get(Calendar.MONTH)+1}月1日"

        // A newly chosen month starts at the top of the scroll view.
        binding.scrollView.scrollTo(0, 0)

        setListener()

        // A user logged out since (e.g. by an invalid token) sees what a non-VIP sees.
        isVip = userModel.isVip()
        if (userModel.isLogined()) {
            // Turns the label back into "year.month", e.g. "…年3月" becomes "….3", the key
            // monthReport expects.
            getReport(binding.textDate.text.toString()
                .replace("年", ".")
                .replace("月", ""))
        } else {
            // Not logged in, so no request is made; setReport then draws from whatever report
            // holds, and for a non-VIP that is replaced by the demo.
            setReport()
        }
    }

    /**
     * Rejects blank input with a toast, otherwise sends the text under the key secondPassword to
     * PasswordModel.check. On success the gate is hidden and, unless isShowed is already set,
     * initReport loads the report; on failure an error toast is shown and the gate stays.
     */
    private fun checkPassword (pass: Editable?) {
        if (pass?.isNotBlank() == true) {
            // 16 is only the starting capacity of the map.
            val params: HashMap<String, String> = HashMap(16)
            params["secondPassword"] = pass.toString()

            passwordModel.check(true, params) { isOk: Boolean, error: Error? ->
                if (isOk) {
                    binding.passwordBox.visibility = View.GONE

                    if (!isShowed) {
                        initReport(UserModel.getInstance())

                        isShowed = true
                    }
                } else {
                    ToastUtil.show(context, getString(R.string.toast_password_error))
                }
            }
        } else {
            ToastUtil.show(context, getString(R.string.record_password_placeholder))
        }
    }

    private fun getReport(yearMonth: String) {
        // Cleared before the request so a failure or an empty response shows the "no report" view
        // instead of an earlier month's data.
        hasReport = false

        //获取是否为Vip
        if (UserModel.getInstance().isLogined()) {
            isVip = UserModel.getInstance().isVip()

            recordModel.monthReport(true, yearMonth) { result: Boolean, reportResp: Report?, error: Error? ->
                if (result) {
                    // A successful call with a null body counts as no report; report keeps its
                    // previous value, but hasReport false keeps it hidden.
                    reportResp?.let {
                        hasReport = true
                        report = it
                    } ?: run {
                        hasReport = false
                    }
                } else {
                    // A failed request with no message shows a plain failure text.
                    showToast(error?.message ?: "获取报告失败")
                }

                // Runs after both success and failure, so the view always follows the latest
                // hasReport.
                setReport()
            }
        }
    }

    private fun setListener() {
        // Handles month queries and the three share actions from the filter widget.
        binding.reportFilter.setOnFilterQueryListener(object : BaseWidget.IFilterQueryListener {
            //日期查询
            override fun onFilterQueryListener(data: Any?) {
                // The widget passes the month label as a string such as "…年3月"; any other type
                // throws ClassCastException here.
                val queryDate = data as String
                Log.d(TAG, "onFilterQueryListener: $queryDate")

                binding.textDate.text = queryDate

                // Converts the label to the "year.month" key used by getReport.
                val day = queryDate.replace("年", ".")
                    .replace("月", "")
                val calendar = Calendar.getInstance()
                val date = day.split(".")
                // When the label does not split into two parts, date keeps its previous value but
                // the fetch below still runs.
                if (date.isNotEmpty() && date.size > 1) {
                    calendar.set(date[0].toInt(), date[1].toInt() - 1, 1)
                    calendar.add(Calendar.MONTH, 1)
                    // Qualified because the local list named date shadows the fragment field.
                    this@FragmentReport.date = "${calendar.get(Calendar.MONTH)+1}月1日"
                }

                getReport(day)
            }

            //分享
            override fun onFilterShareListener(data: Any?) {
                // 1 shares to Wechat, 2 saves to the album, 3 opens the system share through
                // SettingUtil; any other value does nothing.
                val shareType = data as Int
                Log.d(TAG, "onFilterShareListener: $shareType")

                when (shareType) {
                    1 -> {
                        // Without the app installed only a toast is shown and no screenshot is
                        // taken.
                        if (WechatModel.getInstance().isWechatInstall()) {
                            val wx = WechatModel.getInstance()

                            // makeShare wraps the screenshot into the share image; a null result
                            // throws at the !!.
                            val bitmap = BitmapUtil.makeShare(context!!, convertScrollViewToBitmap(binding.scrollView), null, "")!!
                            // insertImage stores the image in the shared gallery and returns its
                            // content URI string, which is passed to share together with the
                            // bitmap.
                            val path =  MediaStore.Images.Media.insertImage(context!!.contentResolver,
                                bitmap, "share", "desc")

                            Log.d(TAG, "onFilterShareListener: $bitmap,${bitmap.width},${bitmap.height}")

                            wx.share(0, bitmap, path)
                        } else {
                            context?.getString(R.string.share_wechat_not_install)?.let {
                                showToast(it)
                            }
                        }
                    }

                    2 -> {
                        context?.let {
                            AlbumUtil.saveBitmap(it, convertScrollViewToBitmap(binding.scrollView))
                        }
                    }

                    3 -> {
                        val bitmap = BitmapUtil.makeShare(context!!, convertScrollViewToBitmap(binding.scrollView), null, "")!!

                        // Assumes the hosting context is an Activity, since SettingUtil.share
                        // takes one.
                        SettingUtil.share(context as Activity, bitmap, "BodyKnows")
                    }
                }
            }
        })
    }

    // 设置报告数据
    private fun setReport() {
        // Two layouts: VIP users see the fetched report or a "no report" notice, others see the
        // demo with upgrade buttons. The builders all dereference report, so they run only when
        // hasReport is true or after initDemoReport has filled it.
        if (isVip) {
            showDemo = false
            binding.titleBar.showIcon(true)

            binding.textDate.visibility = View.VISIBLE
            binding.reportFilter.visibility = View.VISIBLE

            binding.reportDate.visibility = View.VISIBLE
            binding.reportTip.visibility = View.VISIBLE

            if(hasReport) {
                binding.reportNone.visibility = View.GONE
                binding.vipGone.visibility = View.GONE
                binding.vipGoneBottom.visibility = View.GONE

                binding.reportFilter.setShareShow(true)

                binding.scrollView.visibility = View.VISIBLE

                //进度
                initProgress()

                //记录次数
                binding.recordNum.text = report?.baseInfo?.recordNums.toString()

                //体征分布
                initPieChart()

                //记录频次
                initLineChart()

                //疼痛排行
                if (report?.plainLevelRank.isNullOrEmpty()) {
                    binding.painBox.visibility = View.GONE
                } else {
                    binding.painBox.visibility = View.VISIBLE
                    initPainList()
                }

                //状态分布
                if (report?.doingWhatRank.isNullOrEmpty()) {
                    binding.doingWhatBox.visibility = View.GONE
                } else {
                    binding.doingWhatBox.visibility = View.VISIBLE
                    initBarChart()
                }

                //报告总结
                initPainSumList()

                // report_date carries a {date} placeholder filled with the next-month day from
                // initReport or the query listener.
                binding.reportDate.text = getString(R.string.report_date).replace("{date}", date)
            } else {
                binding.reportFilter.setShareShow(false)
                binding.scrollView.visibility = View.GONE

                binding.reportNone.visibility = View.VISIBLE
                binding.reportNoneText.visibility = View.VISIBLE

                val calendar = Calendar.getInstance()
                // Builds the current month in the same unpadded "年…月" form used by initReport, so
                // the texts match when the current month is shown; that case gets
                // report_time_error and other months get report_none.
                if (binding.textDate.text == "${calendar.get(Calendar.YEAR)}年${calendar.get(Calendar.MONTH)+1}月") {
                    binding.reportNoneText.text = getString(R.string.report_time_error)
                } else {
                    binding.reportNoneText.text = getString(R.string.report_none)
                }
            }
        } else {
            // Demo mode: the filter, date and notices are hidden, and the scroll view shows demo
            // data under the upgrade overlays.
            showDemo = true
            binding.titleBar.showIcon(false)

            binding.reportFilter.visibility = View.GONE
            binding.textDate.visibility = View.GONE
            binding.reportNone.visibility = View.GONE

            binding.reportDate.visibility = View.GONE
            binding.reportTip.visibility = View.GONE

            binding.scrollView.visibility = View.VISIBLE
            binding.vipGone.visibility = View.VISIBLE
            binding.vipGoneBottom.visibility = View.VISIBLE

            // Overwrites report with the demo even if a real report was fetched earlier; the
            // builders below then run unguarded because the demo has data for each section they
            // need.
            initDemoReport()   //填充demo数据

            //进度
            initProgress()

            //记录次数
            binding.recordNum.text = report?.baseInfo?.recordNums.toString()

            //体征分布
            initPieChart()

            //记录频次
            initLineChart()

            //疼痛排行
            initPainList()

            //状态分布
            initBarChart()

            //报告总结
            initPainSumList()

            //弹窗
            val buyVipDialog = BuyVipDialog(requireContext())

            binding.reportLearnMore.setOnClickListener {
                buyVipDialog.show()
            }
            binding.reportInputDemo.setOnClickListener {
                buyVipDialog.show()
            }
        }
    }

    //设置进度
    private fun initProgress() {
        // Share of the month's days that have a record, truncated to an integer percent: 7 of 30
        // days gives 23.33, shown as 23%.
        val progress = ((report!!.baseInfo!!.recordDays!!.toFloat() / report!!.baseInfo!!.monthDays!!) * 100).toInt()
        binding.circleProgress.setProgress(progress, 1000)

        binding.circleProgressTitle.text = "$progress%"
    }

    //初始化体征分布
    private fun initPieChart() {
        // Builds a ring chart of the top two sign categories plus an "other" slice, and the
        // matching legend list below it.
        val pieChart = binding.chartPie
        pieChart.isDrawHoleEnabled = true   //是否绘制饼图中心的圆孔，若为true，则圆饼图
        pieChart.holeRadius = DensityUtil.dip2px(context, 20f).toFloat()   //饼图中心孔半径 默认50%
        pieChart.setHoleColor(Color.TRANSPARENT)   //饼图中心孔颜色
        val legend = pieChart.legend
        legend.isEnabled = false   //是否启用图例说明
        pieChart.isRotationEnabled = false   //是否能够拖动饼图旋转
        pieChart.isHighlightPerTapEnabled = false
        pieChart.setDrawEntryLabels(false) //false表示不显示item名
        pieChart.setDrawCenterText(false)
        pieChart.description = null
        pieChart.transparentCircleRadius = 0f //设置半透明圈半径

        val entries: MutableList<PieEntry> = ArrayList(16)

        //描述列表数据（前两项 + 其他类别）
        val signDistribution: MutableList<Report.SignDistribution> = ArrayList(16)
        var otherCount = 0F   //其他类别

        // Indexes from 1 so that i < 3 selects the first two entries as their own slices, tagged 1
        // and 2; the rest are summed. With the demo's counts 8, 2 and six entries of 1, the slices
        // become 8, 2 and 6.
        for (i in 1..report!!.signDistribution!!.size) {
            val signDtr = report!!.signDistribution!![i - 1]
            if (i < 3) {
                entries.add(PieEntry(signDtr.num!!.toFloat(), i))

                signDistribution.add(signDtr)
            } else {
                otherCount += signDtr.num!!.toFloat()
            }
        }

        if (otherCount > 0F) {
            entries.add(PieEntry(otherCount, 3))

            val signDtr = Report.SignDistribution()
            signDtr.bodyPartOrCategory = "其他类别"
            signDtr.isDiy = 0
            // The sum comes from integer counts, so converting back to Int loses nothing.
            otherCount.toInt().let { signDtr.num = it }

            signDistribution.add(signDtr)
        }

        //保证数据不为空
        if (entries.isEmpty()) {
            // With no categories one slice of value 1 is drawn, so the ring still shows in the
            // first color.
            entries.add(PieEntry(1f, 0))
        }

        val pieDataSet = PieDataSet(entries, "")
        // Three colors, applied to the slices in order: top category, second category, other.
        pieDataSet.setColors(listOf(context?.getColor(R.color.pie_color_1), context?.getColor(R.color.pie_color_2),
            context?.getColor(R.color.pie_color_3)))  //设置个饼状图中item的颜色
        // Transparent text hides the numbers on the slices; the legend list shows the values
        // instead.
        pieDataSet.valueTextColor = Color.TRANSPARENT
        val pieData = PieData(pieDataSet)
        pieChart.data = pieData
        pieChart.invalidate()  // 刷新

        // The legend list is only rebuilt when there is data. With an empty distribution the list
        // is emptied, so no earlier month's rows stay.
        if (!report!!.signDistribution.isNullOrEmpty()) {
            binding.signList.layoutManager = LinearLayoutManager(context).apply { orientation = LinearLayoutManager.VERTICAL }
            val adapter = SignDescItemAdapter(signDistribution)
            binding.signList.adapter = adapter
        } else {
            binding.signList.adapter = null
        }
    }

    //记录频次
    private fun initLineChart() {
        // Plots one point per day of the shown month and writes the record summary text. A grey
        // line joins all days; filled dots mark days flagged as recorded and hollow circles mark
        // the rest.
        val lineChart = binding.chartLine

        lineChart.isHighlightPerTapEnabled = false
        lineChart.setTouchEnabled(false)
        lineChart.setDragEnabled(false)
        lineChart.setScaleEnabled(false)
        lineChart.setPinchZoom(false)

        // Days that get an x label; the month's last day is added in the formatter, so a 28-day
        // month shows 1, 7, 13, 18, 24 and 28.
        val labelDays = listOf(1f, 7f, 13f, 18f, 24f, 31f)

        //获取所选月份的天数
        val calendar = Calendar.getInstance()
        // The day count comes from the shown month label, not from the report, so a February label
        // gives 28 or 29 points.
        val day = binding.textDate.text.toString()
            .replace("年", ".")
            .replace("月", "")
        val date = day.split(".")
        if (date.isNotEmpty() && date.size > 1) {
            calendar.set(date[0].toInt(), date[1].toInt() - 1, 1)
        }
        val maxDate = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)

        lineChart.legend.isEnabled = false
        lineChart.description = null

        // Requests one label per day; the formatter then blanks every value not in labelDays and
        // not the last day.
        lineChart.xAxis?.setLabelCount(maxDate)
        lineChart.xAxis?.textColor = context?.resources?.getColor(R.color.border_alpha_50, context?.theme)!!
        lineChart.xAxis?.textSize = 16F
        lineChart.xAxis?.position = XAxis.XAxisPosition.BOTTOM
        lineChart.xAxis?.axisLineColor = context?.resources?.getColor(R.color.app_bg, context?.theme)!!
        lineChart.xAxis?.typeface = Typeface.createFromAsset(context?.assets, "fonts/smileysansoblique.ttf")

        //只显示指定日期及月末的标签
        val valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return if (labelDays.contains(value) || value == maxDate.toFloat()) {
                    value.toInt().toString()
                } else {
                    ""
                }
            }
        }
        lineChart.xAxis?.valueFormatter = valueFormatter

        //去除竖线
        lineChart.axisLeft.isEnabled = false
        lineChart.axisRight.isEnabled = false
        lineChart.xAxis.setDrawGridLines(false)
        lineChart.axisLeft.setDrawGridLines(false)
        lineChart.axisRight.setDrawGridLines(false)

        // Keyed by dayNo as sent; the loop below looks days up with index.toString(), so only
        // plain decimal strings such as "7" match.
        val recordTimesTemp = HashMap<String?, Int?>(16)
        val isRecordTemp = HashMap<String?, Int?>(16)

        if (!report?.recordTimes.isNullOrEmpty()) {
            for (item in report?.recordTimes!!) {
                recordTimesTemp[item.dayNo] = item.recordNum
                isRecordTemp[item.dayNo] = item.isRecord
            }
        }

        val lineEntry = ArrayList<Entry>()  //线
        val lineEntryB = ArrayList<Entry>() //圆点
        val lineEntryC = ArrayList<Entry>() //圆圈

        val primary = context?.resources?.getColor(R.color.title, context?.theme)!!
        val borderAlpha30 = context?.resources?.getColor(R.color.border_alpha_30, context?.theme)!!
        val appBgColor = context?.resources?.getColor(R.color.app_bg, context?.theme)!!

        for (index in 1..maxDate) {
            // Days with no entry are plotted at 0.
            val value: Float = if (recordTimesTemp.containsKey(index.toString())) {
                recordTimesTemp[index.toString()]!!.toFloat()
            } else {
                0f
            }

            lineEntry.add(Entry(index.toFloat(), value))

            // A day counts as recorded only when isRecord is present and above 0; missing days and
            // isRecord 0 go to the hollow set. Both sets reuse the line's y value, so the markers
            // sit on the line.
            if (isRecordTemp.containsKey(index.toString()) && isRecordTemp[index.toString()]!! > 0) {
                lineEntryB.add(Entry(index.toFloat(), value))
            } else {
                lineEntryC.add(Entry(index.toFloat(), value))
            }
        }

        val lineDataSet = LineDataSet(lineEntry, "本月记录频次折线")
        // The marker sets get transparent line colors below, so only this set draws a visible
        // line.
        lineDataSet.color = borderAlpha30
        lineDataSet.setDrawCircles(false)
        lineDataSet.lineWidth = 2f

        val lineDataSetB = LineDataSet(lineEntryB, "本月记录频次圆点")
        lineDataSetB.color = Color.TRANSPARENT
        lineDataSetB.setDrawCircleHole(false)
        lineDataSetB.circleRadius = 2.5f
        lineDataSetB.setCircleColor(primary)

        val lineDataSetC = LineDataSet(lineEntryC, "本月记录频次圆圈")
        lineDataSetC.color = Color.TRANSPARENT
        lineDataSetC.setDrawCircleHole(true)
        lineDataSetC.circleRadius = 3f
        lineDataSetC.circleHoleRadius = 1f
        lineDataSetC.setCircleHoleColor(appBgColor)
        lineDataSetC.setCircleColor(primary)

        val lineData = LineData(lineDataSet, lineDataSetB, lineDataSetC)
        lineData.setValueTextColor(Color.TRANSPARENT)
        lineChart.data = lineData
        lineChart.setExtraBottomOffset(10f)
        lineChart.invalidate()  // 刷新

        //设置描述
        val recordNum = report!!.baseInfo!!.recordDays!!
        val warningNum = report!!.baseInfo!!.haveSignDays!!

        var text = getString(R.string.report_record_desc)
            .replace("{recordNum}", recordNum.toString())
            .replace("{warningNum}", warningNum.toString())

        // Picks descA when at least 5 days had signs or at least 30% of recorded days did: 12 of
        // 24 gives descA, 2 of 10 gives descB. With 0 recorded days the float division does not
        // throw; 0/0 is NaN and picks descB, while any sign days give infinity and descA.
        text += if (warningNum >= 5 || warningNum.toFloat() / recordNum >= 0.3f) {
            getString(R.string.report_record_descA)
        } else {
            getString(R.string.report_record_descB)
        }

        binding.recordDesc.text = text
    }

    //简单疼痛排行
    private fun initPainList() {
        // Lists the top three pain entries and then writes a text naming body parts that were
        // painful or came up often.
        binding.painList.layoutManager = LinearLayoutManager(context).apply { orientation = LinearLayoutManager.VERTICAL }
        var data: List<Report.PlainLevelRank> = report!!.plainLevelRank!!

        if (data.size > 3) {
            // Takes the first three entries in the order the report gives them.
            data = report!!.plainLevelRank!!.subList(0, 3)
        }

        var maxLevel = 0
        for (item in data) {
            maxLevel = if (maxLevel < item.maxLevel!!) {
                item.maxLevel!!
            } else {
                maxLevel
            }
        }

        // The adapter also receives the highest maxLevel among the rows shown.
        val adapter = PainItemAdapter(data, maxLevel)
        binding.painList.adapter = adapter

        //疼痛序列
        val painList: MutableList<String> = ArrayList(16)
        val sickness: MutableList<String> = ArrayList(16)
        var painLevel = 0
        var sicknessLevel = 0

        // Goes over every entry, not only the three listed. BodyEnum.valueOf throws for a name it
        // doesn't know and the !! throws for a null category; both are caught, give an empty name,
        // and the entry is skipped.
        for (item in report!!.plainLevelRank!!) {
            val bodyType = try {
                getString(BodyEnum.valueOf(item.category!!).title!!)
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }

            if (bodyType.isNotBlank()) {
                //A 疼痛
                if (item.maxLevel!! >= 3) {
                    if (!painList.contains(bodyType)) {
                        painList.add(bodyType)
                    }

                    if (painLevel < item.maxLevel!!) {
                        painLevel = item.maxLevel!!
                    }
                }

                //B 不适
                if (item.times!! > 3) {
                    if (!sickness.contains(bodyType)) {
                        sickness.add(bodyType)
                    }

                    if (sicknessLevel < item.maxLevel!!) {
                        sicknessLevel = item.maxLevel!!
                    }
                }
            }
        }

        var desc = getString(R.string.report_pain_desc)
        var bodyTypeAll: MutableList<String> = ArrayList(16)

        // Chooses the template by which lists are filled; with neither, the plain report_pain_desc
        // is kept and {bodyType} becomes empty.
        if (painList.isNotEmpty() && sickness.isNotEmpty()) {
            desc = getString(R.string.report_pain_descAB)

            painList.addAll(sickness)
            bodyTypeAll = painList
        } else if (painList.isNotEmpty()) {
            desc = getString(R.string.report_pain_descA)
            bodyTypeAll = painList
        } else if (sickness.isNotEmpty()) {
            desc = getString(R.string.report_pain_descB)
            bodyTypeAll = sickness
        }

        // distinct drops a body part that is in both lists, and {level} takes the higher of the
        // two levels, or 0 when both lists are empty.
        binding.painDesc.text =  desc
            .replace("{bodyType}", bodyTypeAll.distinct().joinToString())
            .replace("{level}", maxOf(painLevel, sicknessLevel).toString())
            .replace("{tip}", getString(R.string.report_pain_tip))
    }

    //初始化状态分布
    private fun initBarChart() {
        val barChart = binding.chartBar

        val labels: MutableList<String> = ArrayList(16)

        // Stands at x = 4, the slot of the fifth bar it may replace.
        val otherInfo = BarEntry(4F, 0F) //其他状态（第5项之后的总和）
        val barList = ArrayList<BarEntry>()

        var maxTimes = 0F

        // The first five states each get their own bar. Every state from the sixth on adds to
        // otherInfo, which sits at x = 4. maxTimes tracks the tallest of the first five bars, and the
        // merged fifth bar below.
        for (index in report!!.doingWhatRank!!.indices) {
            val doingWhatRank = report!!.doingWhatRank!![index]

            if (index < 5) {
                labels.add(doingWhatRank.doingWhatName!!)
                barList.add(BarEntry(index.toFloat(), doingWhatRank.times!!.toFloat()))

                if (doingWhatRank.times!!.toFloat() > maxTimes) {
                    maxTimes = doingWhatRank.times!!.toFloat()
                }
            } else {
                otherInfo.y += doingWhatRank.times!!
            }
        }

        // When there is overflow and all five slots are filled, the fifth bar becomes "other" and
        // holds its own count plus the overflow. For example, a fifth bar of 10 plus overflow of 7
        // gives 17. maxTimes is raised to match, so with axisMaximum set to maxTimes this bar stays
        // within the axis top.
        if (otherInfo.y > 0F && labels.size == 5) {
            labels[4] = getString(R.string.other_state)
            otherInfo.y += barList[4].y

            barList[4] = otherInfo
            maxTimes = maxOf(maxTimes, otherInfo.y)
        }

        //填充空白但未有数据的位置
        for (index in 0 until 5) {
            // Pads the chart to five slots with blank labels and zero bars, e.g. three states get
            // empty slots at x = 3 and x = 4, so bar width and spacing stay the same for any
            // count.
            if (labels.size < 5) {
                labels.add("")

                barList.add(BarEntry(labels.size.toFloat() - 1, 0F))
            }
        }

        barChart.isHighlightPerTapEnabled = false
        barChart.setTouchEnabled(false)
        barChart.setDragEnabled(false)
        barChart.setScaleEnabled(false)
        barChart.setPinchZoom(false)

        barChart.legend.isEnabled = false
        barChart.description = null

        barChart.setDrawBarShadow(false)
        barChart.setDrawBorders(false)
        barChart.setDrawGridBackground(false)
        barChart.setDrawValueAboveBar(false) //数值是否显示在柱形框上方（false为显示在内部）

        val primary = context?.resources?.getColor(R.color.title, context?.theme)!!

        barChart.xAxis?.setLabelCount(5)
        barChart.xAxis?.textColor = primary
        barChart.xAxis?.textSize = 13F
        barChart.xAxis?.position = XAxis.XAxisPosition.BOTTOM
        barChart.xAxis?.axisLineColor = context?.resources?.getColor(R.color.app_bg, context?.theme)!!
        barChart.xAxis?.typeface = Typeface.createFromAsset(context?.assets, "fonts/smileysansoblique.ttf")

        //标签水平偏移
        barChart.xAxis?.xOffset = -20f

        //按下标显示状态名称
        val valueFormatter = object : ValueFormatter() {
            // Maps each x position back to its state name; positions outside the five slots get no
            // label.
            override fun getFormattedValue(value: Float): String {
                val index = value.toInt()
                return if (index >= 0 && index < labels.size) labels[index] else ""
            }
        }
        barChart.xAxis?.valueFormatter = valueFormatter

        barChart.axisLeft.isEnabled = false
        barChart.axisRight.isEnabled = false
        barChart.axisLeft.axisMinimum = 0F
        // The y range runs from 0 to the tallest bar, so that bar reaches the top of the plot
        // area.
        barChart.axisLeft.axisMaximum = maxTimes

        barChart.axisRight.axisMinimum = 0F
        barChart.axisRight.axisMaximum = maxTimes

        barChart.xAxis.setDrawGridLines(false)
        barChart.axisLeft.setDrawGridLines(false)
        barChart.axisRight.setDrawGridLines(false)

        //bar
        val barDataSet = BarDataSet(barList, "状态分布")
        // One gradient from color value 0, which is fully transparent, to border_alpha_50, applied
        // to every bar.
        barDataSet.setGradientColors(
            ArrayList<GradientColor>().apply {
                add(
                    GradientColor(
                        0,
                        context?.resources?.getColor(
                            R.color.border_alpha_50,
                            context?.theme
                        )!!
                    )
                )
            })

        //数据样式设置
        val barData = BarData(barDataSet)
        // Width in x units; bars are one unit apart, so 0.35 leaves gaps of 0.65.
        barData.barWidth = 0.35f
        barData.setValueTextColor(Color.TRANSPARENT)
        barChart.data = barData
        barChart.setExtraBottomOffset(10f)
        barChart.invalidate()  // 刷新
    }

    //报告总结
    private fun initPainSumList() {
        // Builds the summary rows: one row for the month as a whole, one for each body part in
        // max2BodyDetail.month, and one for each entry in maxNoneBodyDetail.
        val list = binding.painSumList
        list.isNestedScrollingEnabled = false
        val data = ArrayList<PainSumItem>(16)
        list.layoutManager = LinearLayoutManager(context).apply { orientation = LinearLayoutManager.VERTICAL }

        //总结
        data.add(
            PainSumItem().apply {
                body = getString(R.string.report_sum_title)
                num = report?.baseInfo?.recordDays

                //本月每天都有记录
                if (report?.baseInfo?.recordDays == report?.baseInfo?.monthDays) {
                    content = getString(R.string.report_pain_sum_desc1)
                } else {
                    //本月记录天数
                    val recordDays = report!!.baseInfo!!.recordDays!!

                    //上月记录天数
                    val lastRecordDays = report!!.baseInfo!!.lastRecordDays!!

                    // Compares with last month's record days: 24 against 18 gives desc2 with 6,
                    // and equal counts fall to desc3 with 0.
                    if (recordDays > lastRecordDays) {
                        content = getString(R.string.report_pain_sum_desc2)
                            .replace("{num}", (recordDays - lastRecordDays).toString())
                    } else {
                        content = getString(R.string.report_pain_sum_desc3)
                            .replace("{num}", (lastRecordDays - recordDays).toString())
                    }
                }
            }
        )

        //-----------each  body--------
        if (!report!!.max2BodyDetail?.month.isNullOrEmpty()) {
            //上月数据
            val lastMonth: HashMap<String?, Int?> = HashMap(16)

            if (!report!!.max2BodyDetail?.lastMonth.isNullOrEmpty()) {
                for (item in report!!.max2BodyDetail?.lastMonth!!) {
                    lastMonth[item.category] = item.times
                }
            }

            for (index in report!!.max2BodyDetail!!.month!!.indices) {
                val body = report!!.max2BodyDetail!!.month!![index]

                // An unknown category or a missing name throws before add is called, so that row
                // is skipped and the rest still appear.
                try {
                    data.add(
                        PainSumItem().apply {
                            bodyType = body.category
                            this.body = getString(BodyEnum.valueOf(body.category!!).title!!)

                            // The first body part uses the A texts and the later ones the B texts;
                            // a part with no entry last month gets its description appended.
                            if (index == 0) {
                                if (!lastMonth.containsKey(body.category)) {
                                    //上月无记录，附带体征描述
                                    content = getString(R.string.report_sum_descA1)
                                        .replace("{bodyType}", this.body!!) + (body.description ?: "")
                                } else {
                                    //上月有记录
                                    content = getString(R.string.report_sum_descA2)
                                        .replace("{bodyType}", this.body!!)
                                }
                            } else {
                                if (!lastMonth.containsKey(body.category)) {
                                    //上月无记录，附带体征描述
                                    content = getString(R.string.report_sum_descB1)
                                        .replace("{bodyType}", this.body!!) + (body.description ?: "")
                                } else {
                                    //上月有记录而且 本月比上月记录次数更多
                                    if (body.times!! > lastMonth[body.category]!!) {
                                        content = getString(R.string.report_sum_descB2)
                                            .replace("{bodyType}", this.body!!)
                                            .replace("{num}", (body.times!! - lastMonth[body.category]!!).toString())   //差值
                                    } else {
                                        content = getString(R.string.report_sum_descB3)
                                            .replace("{bodyType}", this.body!!)
                                    }
                                }
                            }

                            num = body.times
                            pain = body.maxPlainTypeName
                            painNum = body.maxPlainTypeTimes
                        }
                    )
                } catch (e:Exception) {
                    e.printStackTrace()
                }
            }
        }

        //other
        if (!report!!.maxNoneBodyDetail.isNullOrEmpty()) {
            for (other in report!!.maxNoneBodyDetail!!) {
                try {
                    data.add(
                        PainSumItem().apply {
                            // The localized title goes into both type and body for these rows.
                            type = getString(BodyEnum.valueOf(other.category!!).title!!)
                            body = type

                            content = getString(R.string.report_sum_descC)
                                .replace("{bodyType}", this.type!!) + (other.description ?: "")

                            num = other.times
                        }
                    )
                } catch (e:Exception) {
                    e.printStackTrace()
                }
            }
        }

        // A new adapter is set on each call, replacing the previous month's rows.
        list.adapter = PainSumItemAdapter(data)
    }

    //填充演示数据
    private fun initDemoReport() {
        // Fixed sample report parsed with Gson into the shared report field; it fills every
        // section the demo layout draws, while maxNoneBodyDetail stays absent and is skipped by
        // its null check.
        val report = "{\"baseInfo\":{\"recordDays\":24,\"monthDays\":30,\"recordNums\":31,\"haveSignDays\":12,\"lastRecordDays\":18}," +
                "\"signDistribution\":[{\"bodyPartOrCategory\":\"LOWER_LIMB\",\"isDiy\":0,\"num\":8},{\"bodyPartOrCategory\":\"NECK\"," +
                "\"isDiy\":0,\"num\":2},{\"bodyPartOrCategory\":\"SLEEP\",\"isDiy\":0,\"num\":1},{\"bodyPartOrCategory\":\"MOOD\"," +
                "\"isDiy\":0,\"num\":1},{\"bodyPartOrCategory\":\"DEFECATION\",\"isDiy\":0,\"num\":1},{\"bodyPartOrCategory\":\"SPORTS\"," +
                "\"isDiy\":0,\"num\":1},{\"bodyPartOrCategory\":\"DIET\",\"isDiy\":0,\"num\":1},{\"bodyPartOrCategory\":\"FATIGUE\"," +
                "\"isDiy\":0,\"num\":1}],\"recordTimes\":[{\"dayNo\":\"1\",\"isRecord\":1,\"recordNum\":0},{\"dayNo\":\"2\",\"isRecord\":1," +
                "\"recordNum\":6},{\"dayNo\":\"3\",\"isRecord\":1,\"recordNum\":1},{\"dayNo\":\"4\",\"isRecord\":1,\"recordNum\":0}," +
                "{\"dayNo\":\"5\",\"isRecord\":1,\"recordNum\":1},{\"dayNo\":\"6\",\"isRecord\":1,\"recordNum\":0},{\"dayNo\":\"7\"," +
                "\"isRecord\":1,\"recordNum\":0},{\"dayNo\":\"8\",\"isRecord\":1,\"recordNum\":0},{\"dayNo\":\"9\",\"isRecord\":1," +
                "\"recordNum\":2},{\"dayNo\":\"10\",\"isRecord\":1,\"recordNum\":0},{\"dayNo\":\"11\",\"isRecord\":0,\"recordNum\":0}," +
                "{\"dayNo\":\"12\",\"isRecord\":1,\"recordNum\":2},{\"dayNo\":\"13\",\"isRecord\":0,\"recordNum\":0},{\"dayNo\":\"14\"," +
                "\"isRecord\":1,\"recordNum\":1},{\"dayNo\":\"15\",\"isRecord\":1,\"recordNum\":0},{\"dayNo\":\"16\",\"isRecord\":1," +
                "\"recordNum\":0},{\"dayNo\":\"17\",\"isRecord\":1,\"recordNum\":0},{\"dayNo\":\"18\",\"isRecord\":1,\"recordNum\":6}," +
                "{\"dayNo\":\"19\",\"isRecord\":1,\"recordNum\":0},{\"dayNo\":\"20\",\"isRecord\":1,\"recordNum\":0},{\"dayNo\":\"21\"," +
                "\"isRecord\":1,\"recordNum\":1},{\"dayNo\":\"22\",\"isRecord\":0,\"recordNum\":0},{\"dayNo\":\"23\",\"isRecord\":1," +
                "\"recordNum\":0},{\"dayNo\":\"24\",\"isRecord\":1,\"recordNum\":4},{\"dayNo\":\"25\",\"isRecord\":1,\"recordNum\":0}," +
                "{\"dayNo\":\"26\",\"isRecord\":1,\"recordNum\":1},{\"dayNo\":\"27\",\"isRecord\":1,\"recordNum\":0},{\"dayNo\":\"28\"," +
                "\"isRecord\":1,\"recordNum\":2},{\"dayNo\":\"29\",\"isRecord\":1,\"recordNum\":0},{\"dayNo\":\"30\",\"isRecord\":1," +
                "\"recordNum\":4}],\"plainLevelRank\":[{\"category\":\"LEFT_KNEE\",\"maxLevel\":4,\"avgLevel\":\"3.6\",\"times\":4}," +
                "{\"category\":\"LEFT_CHEST\",\"maxLevel\":2,\"avgLevel\":\"1.5\",\"times\":2},{\"category\":\"CERVICAL_VERTEBRA\"," +
                "\"maxLevel\":1,\"avgLevel\":\"1.0\",\"times\":1}],\"doingWhatRank\":[{\"doingWhat\":\"1\",\"doingWhatName\":\"运动中\"," +
                "\"times\":34},{\"doingWhat\":\"2\",\"doingWhatName\":\"伏案工作中\",\"times\":14},{\"doingWhat\":\"3\",\"doingWhatName\":" +
                "\"睡眠中\",\"times\":10},{\"doingWhat\":\"4\",\"doingWhatName\":\"体力劳动中\",\"times\":10},{\"doingWhat\":\"5\"," +
                "\"doingWhatName\":\"其他状态\",\"times\":10}],\"max2BodyDetail\":{\"month\":[{\"category\":\"LEFT_KNEE\",\"times\":4," +
                "\"description\":\"膝盖疼痛的原因复杂多样，建议先到医院骨科明确诊断，同时注意日常防寒、防久坐、防止运动损伤。\"," +
                "\"maxPlainType\":\"c\",\"maxPlainTypeName\":\"刺痛感\",\"maxPlainTypeTimes\":3}]}}"

        this.report = Gson().fromJson(report, Report::class.java)
    }

    //将scrollView转成bitmap
    fun convertScrollViewToBitmap(view: ScrollView): Bitmap {
        //截图时显示图标和标题
        binding.iconTitleBox.alpha = 1F

        var h = 0
        // Sums the children's heights so the bitmap is as tall as the content, not the screen.
        for (i in 0 until view.childCount) {
            h += view.getChildAt(i).height

            view.getChildAt(i).setBackgroundColor(
                context?.resources?.getColor(R.color.app_bg, context?.theme)!!
            )
        }

        val bitmap = Bitmap.createBitmap(view.width, h, Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)

        //canvas绘制视图
        view.draw(canvas)

        //截图后隐藏图标和标题
        binding.iconTitleBox.alpha = 0F

        return bitmap
    }

    /**
     * Applies the same two-hour rule as checkPass when returning to the page, but only changes the
     * gate's visibility; a report is loaded again only through checkPassword or checkPass.
     */
    override fun onResume() {
        super.onResume()

        val userModel = UserModel.getInstance()
        if (userModel.secondPasswordOpen && userModel.secondPasswordSet) {
            val now = Calendar.getInstance().timeInMillis / 1000
            val passwordCheckTime = ValueStorageModel.getInstance().passwordCheckTime

            if (passwordCheckTime == 0L || (now > passwordCheckTime + 7200)) {  //超过2小时则显示弹窗
                //密码显示弹窗
                binding.passwordBox.visibility = View.VISIBLE
            } else {
                binding.passwordBox.visibility = View.GONE
            }
        } else {
            binding.passwordBox.visibility = View.GONE
        }
    }

    /**
     * Selects a month from outside the fragment, as "year.month". Before init has run it only
     * stores the value; afterwards it updates the labels, clears isShowed and goes through the
     * password gate again.
     */
    fun showReport(date: String) {
        filterDate = date

        if (isCreated) {
            val selectDate = filterDate.split(".")
            if (selectDate.size > 1) {
                // toInt drops a leading zero, so "….03" is shown as "3月", the same form initReport
                // writes.
                binding.textDate.text = selectDate[0] + "年" + selectDate[1].toInt() + "月"

                binding.reportFilter.setSelectDate(binding.textDate.text.toString())
            }

            isShowed = false;

            checkPass(UserModel.getInstance())
        }
    }

    // 二级密码：功能开关改变
    @Subscribe
    fun onPasswordOpenEvent(ev: PasswordOpenEvent) {
        Log.d(TAG, "PasswordOpenEvent: ")

        this.passwordOpenChange = true
    }

    // 登录事件（如果在展示demo页面，则需要切换页面报告展示）
    @Subscribe
    fun onUpdateUserInfoEvent(ev: UpdateUserInfoEvent) {
        // The badge appears for users who are not VIP.
        binding.titleBar.showBadge(!UserModel.getInstance().isVip())

        isShowed = false

        // Only the demo layout is rebuilt after a login; when a real report is shown, clearing
        // isShowed just lets the next successful password check load the report again.
        if (showDemo) {
            // Cleared so a showReport call during the rebuild only stores its date; init sets it
            // back at the end.
            isCreated = false

            init()
        }
    }

    //token失效事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTokenInvalidEvent(ev: TokenInvalidEvent) {
        isShowed = false

        // After the token becomes invalid, the page is rebuilt through the password gate, on the
        // main thread since the event is posted from the request's thread. The user is no longer
        // logged in then, so no fetch is made.
        checkPass(UserModel.getInstance())
    }
}
