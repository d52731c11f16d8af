/*
 * Bottom-sheet dialog for picking one day on a year-month-day wheel, reporting it as a
 * "year.month.day" string through the inherited callback with code 1. Setters called before
 * onCreate only store values, and onCreate applies them. Once binding exists, the isCreated flag
 * lets each setter also update the views directly. The wheel range runs from minDate to today. A
 * separate lower bound, minSelectDate, is enforced on each selection when checkMinDate is true,
 * and setMinDate can narrow the range from the earliest record date fetched asynchronously.
 */
package cn.ralvovex.bodyknows.dialogs

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.databinding.DialogDateFilterBinding
import cn.ralvovex.bodyknows.models.RecordModel
import cn.ralvovex.bodyknows.models.UserModel
import com.github.gzuliyujiang.wheelpicker.contract.DateFormatter
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity
import java.text.SimpleDateFormat
import java.util.Calendar

class DateFilterDialog(context: Context, private var checkMinDate: Boolean = true) :
    BaseDialog(
        context,
        null,
        0.5f,
        Gravity.BOTTOM,
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT,
        0,
        0,
        R.style.ActionSheetDialogStyle
    ) {
    private lateinit var binding: DialogDateFilterBinding

    /**
     * Set last in onCreate; it guards every later binding access, since binding is lateinit.
     */
    private var isCreated = false

    private var showSelectAll = false

    private var titleText: String? = null

    private val TAG = "DateFilterDialog"

    private var selectDate: DateEntity = DateEntity.target(Calendar.getInstance())
    private var minDate = DateEntity.target(1900, 1, 1)
    private val maxDate = DateEntity.target(Calendar.getInstance())

    // 允许最小选择的日期
    private var minSelectDate = minDate

    private val recordModel =
        RecordModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogDateFilterBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setCanceledOnTouchOutside(true)
        setCancelable(true)

        // 如果不是vip，只能选择昨天及以后的日期
        if (!UserModel.getInstance().isVip()) {
            // Today minus one day; DAY_OF_MONTH arithmetic rolls back across month and year ends.
            val inst = Calendar.getInstance()
            inst.add(Calendar.DAY_OF_MONTH, -1)
            minSelectDate = DateEntity.target(inst)
        }

        binding.title.text = titleText ?: context.resources.getString(R.string.filter_date_title)

        binding.wheelPickerDateWheel.setRange(minDate, maxDate, selectDate)
        binding.wheelPickerDateWheel.setDateFormatter(SimpleDateFormatter())

        // The same typeface is applied to all three wheels and to their unit labels.
        val typeface = Typeface.createFromAsset(context.assets, "fonts/smileysansoblique.ttf")
        binding.wheelPickerDateWheel.yearWheelView.typeface = typeface
        binding.wheelPickerDateWheel.yearLabelView.typeface = typeface
        binding.wheelPickerDateWheel.monthWheelView.typeface = typeface
        binding.wheelPickerDateWheel.monthLabelView.typeface = typeface
        binding.wheelPickerDateWheel.dayWheelView.typeface = typeface
        binding.wheelPickerDateWheel.dayLabelView.typeface = typeface

        setListener()
        isCreated = true
    }

    private fun setListener() {
        binding.wheelPickerDateWheel.setOnDateSelectedListener { year, month, day ->
            selectDate = DateEntity.target(year, month, day)
            // A date before minSelectDate is replaced by minSelectDate, and the wheel is moved
            // back to it so the view matches selectDate.
            if (checkMinDate && minSelectDate.toTimeInMillis() > selectDate.toTimeInMillis()) {
                selectDate = minSelectDate
                showToast(context.getString(R.string.toast_select_date_error))
                binding.wheelPickerDateWheel.setDefaultValue(selectDate)
            }
        }

        binding.query.setOnClickListener {
            callback?.invoke(1, getSelect())
            dismiss()
        }

        this.setOnShowListener {
            Log.d(TAG, "setOnShowListener: ")
        }

        // Read only at creation; showSelectAll called later sets the view visible directly, and
        // the clear button's listener is set either way.
        if (showSelectAll) {
            binding.clear.visibility = View.VISIBLE
        }
        // Sends an empty string instead of a date, with the same code 1 as the confirm button.
        binding.clear.setOnClickListener {
            callback?.invoke(1, "")
            dismiss()
        }
    }

    override fun setTitleText(title: String) {
        titleText = title
        if (isCreated) {
            binding.title.text = title
        }
    }

    fun showSelectAll() {
        showSelectAll = true
        if (isCreated) {
            binding.clear.visibility = View.VISIBLE
        }
    }

    fun setMinDate() {
        // 获取所有记录中的最早时间
        recordModel.firstOccurrenceDate { success, data, error ->
            if (success && !data.isNullOrBlank()) {
                val split = data.split(".")
                if (split.size == 3) {
                    // Expects data as three dot-separated integers; any other part count leaves
                    // minDate as it was.
                    minDate = DateEntity.target(split[0].toInt(), split[1].toInt(), split[2].toInt())
                    if (isCreated) {
                        binding.wheelPickerDateWheel.setRange(minDate, maxDate, selectDate)
                    }
                }
            } else {
                // On failure or blank data the range collapses to today only.
                minDate = maxDate
                if (isCreated) {
                    binding.wheelPickerDateWheel.setRange(minDate, maxDate, selectDate)
                }
            }

        }
    }

    override fun setSelect(select: String) {
        // Uses the same non-padded pattern that getSelect produces, so a value read back from
        // getSelect parses here.
        val date = SimpleDateFormat("yyyy.M.d").parse(select)
        if (date != null) {
            selectDate = DateEntity.target(date)
            if (isCreated) {
                binding.wheelPickerDateWheel.setDefaultValue(selectDate)
            }
        }
    }

    override fun getSelect(): String {
        return "${selectDate.year}.${selectDate.month}.${selectDate.day}"
    }

    /**
     * Reports today through the callback right away, before the wheel is updated and even if the
     * dialog was never created.
     */
    override fun reset() {
        selectDate = DateEntity.target(Calendar.getInstance())
        callback?.invoke(1, getSelect())
        if (isCreated) {
            binding.wheelPickerDateWheel.setDefaultValue(selectDate)
        }
    }

    class SimpleDateFormatter : DateFormatter {
        override fun formatYear(year: Int): String {
            // Years below 1000 are shown with 1000 added, e.g. 900 is labelled 1900年.
            return (if (year < 1000) year + 1000 else year).toString() + "年"
        }

        override fun formatMonth(month: Int): String {
            return "$month" + "月"
        }

        override fun formatDay(day: Int): String {
            return "$day" + "日"
        }
    }
}
