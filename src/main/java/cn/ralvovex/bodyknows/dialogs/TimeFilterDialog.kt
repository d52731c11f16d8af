/*
 * Bottom sheet with an hour/minute/second wheel that edits one TimeEntity and reports it as
 * zero-padded "HH:mm" under callback code 1. The time field is the single shared value: setSelect,
 * reset and the today limit replace it, the wheel listener changes it in place, and getSelect
 * formats it. Because binding exists only after onCreate, isCreated gates every outside write to
 * the wheel, and values set before that are applied when setListener runs. With isToday on, the
 * wheel's upper bound is the current clock time, and a later selection is pulled back to it.
 */
package cn.ralvovex.bodyknows.dialogs

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import java.util.Calendar

import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.databinding.DialogTimeFilterBinding

import com.github.gzuliyujiang.wheelpicker.contract.TimeFormatter
import com.github.gzuliyujiang.wheelpicker.entity.TimeEntity
import com.github.gzuliyujiang.wheelpicker.widget.TimeWheelLayout

class TimeFilterDialog(context: Context) : BaseDialog(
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
    private val TAG = "TimeFilterDialog"

    private lateinit var binding: DialogTimeFilterBinding

    /**
     * Starts at the clock time of construction, not the time the dialog is shown.
     */
    private var time: TimeEntity = TimeEntity.target(Calendar.getInstance())

    private var isCreated: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DialogTimeFilterBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setCanceledOnTouchOutside(true)
        setCancelable(true)

        binding.title.text = context.resources.getString(R.string.filter_time_title)

        setListener()

        isCreated = true
    }

    private fun setListener() {
        val typeface =
            Typeface.createFromAsset(context.assets, "fonts/smileysansoblique.ttf")
        binding.wheelPickerTimeWheel.hourWheelView.typeface = typeface
        binding.wheelPickerTimeWheel.hourLabelView.typeface = typeface
        binding.wheelPickerTimeWheel.minuteWheelView.typeface = typeface
        binding.wheelPickerTimeWheel.minuteLabelView.typeface = typeface
        binding.wheelPickerTimeWheel.secondWheelView.typeface = typeface
        binding.wheelPickerTimeWheel.secondLabelView.typeface = typeface

        // Applies a today limit requested before onCreate, since setIsToday could not reach the
        // wheel then.
        if (isToday) showLimitTime()

        binding.wheelPickerTimeWheel.setDefaultValue(time)
        binding.wheelPickerTimeWheel.setOnTimeSelectedListener { hour, minute, second ->
            time.hour = hour
            time.minute = minute
            time.second = second
        }

        binding.query.setOnClickListener {
            callback?.invoke(1, getSelect())
            dismiss()
        }
    }

    override fun setTitleText(title: String) {
        binding.title.text = title
    }

    override fun setSelect(select: String) {
        val split = select.split(":")
        // Expects text like "9:05" with at least two colon-separated parts and resets seconds to
        // 0. Text without a colon makes split[1] throw, and non-digit parts make toInt throw.
        time = TimeEntity.target(split[0].toInt(), split[1].toInt(), 0)
        if (isCreated)
            binding.wheelPickerTimeWheel.setDefaultValue(time)
    }

    override fun getSelect(): String {
        // Pads hour and minute below 10 with a leading zero and drops the seconds, so 9:05:30
        // becomes "09:05".
        return "${if (time.hour < 10) "0" else ""}${time.hour}:${if (time.minute < 10) "0" else ""}${time.minute}"
    }

    override fun reset() {
        time = TimeEntity.target(Calendar.getInstance())
        // Reports the new current time right away, before the user confirms anything.
        callback?.invoke(1, getSelect())
        if (isCreated)
            binding.wheelPickerTimeWheel.setDefaultValue(time)
    }

    private var isToday = false
    fun setIsToday(isToday: Boolean) {
        this.isToday = isToday
        if (isCreated)
            showLimitTime()
    }

    private fun showLimitTime() {
        if (isToday) {
            val c = Calendar.getInstance()
            val maxTime = TimeEntity.target(
                c[Calendar.HOUR_OF_DAY],
                c[Calendar.MINUTE],
                c[Calendar.SECOND]
            )
            // Compares only hour and minute, so a selection in the current minute with later
            // seconds is kept. For example, at 14:30 a chosen 15:00 is replaced by the current
            // time and reported as "14:30".
            if (time.hour > maxTime.hour || time.hour == maxTime.hour && time.minute > maxTime.minute) {
                time = maxTime
                callback?.invoke(1, getSelect())
            }
            // A null start leaves the lower bound open, and the else branch clears both bounds.
            binding.wheelPickerTimeWheel.setRange(null, maxTime)
        } else {
            binding.wheelPickerTimeWheel.setRange(null, null)
        }
        binding.wheelPickerTimeWheel.setDefaultValue(time)
    }

    /**
     * Formats wheel labels without padding. In 12-hour mode, 0 becomes 24 and then 12, 13 becomes
     * 1, and 12 stays 12.
     */
    class SimpleTimeFormatter(private val wheelLayout: TimeWheelLayout) : TimeFormatter {
        override fun formatHour(hour: Int): String {
            var hour = hour
            if (wheelLayout.isHour12Mode) {
                if (hour == 0) {
                    hour = 24
                }
                if (hour > 12) {
                    hour -= 12
                }
            }
            return "" + hour
        }

        override fun formatMinute(minute: Int): String {
            return "" + minute
        }

        override fun formatSecond(second: Int): String {
            return "" + second
        }
    }

}
