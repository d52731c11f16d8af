/*
 * Provides a report filter bar with a month picker and a share button, both passing their choices
 * to filterQueryListener. The filterMonth label holds the current year-month. It starts as the
 * dialog's selection, follows each confirmed pick and setSelectDate, and getYearMonth reads it
 * back. monthFilterDialog is set during construction, before any public method can run.
 */
package cn.ralvovex.bodyknows.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.LinearLayout
import cn.ralvovex.bodyknows.databinding.WidgetReportFilterBinding
import cn.ralvovex.bodyknows.dialogs.BaseDialog
import cn.ralvovex.bodyknows.dialogs.MonthFilterDialog
import cn.ralvovex.bodyknows.dialogs.ShareDialog

/**
 * 滤镜
 */
class ReportFilter(context: Context, attrs: AttributeSet?) :
    BaseWidget(context, attrs) {
    private val TAG = "ReportFilter"

    private lateinit var monthFilterDialog: MonthFilterDialog

    private val binding: WidgetReportFilterBinding by lazy {
        WidgetReportFilterBinding.inflate(LayoutInflater.from(context))
    }

    init {
        addView(binding.root, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))

        setListener()
    }

    private fun setListener() {
        monthFilterDialog = MonthFilterDialog(context)
        monthFilterDialog.setCallBack { type, str ->
            if (type == 1) {
                Log.d(TAG, "选中年月: $str")
                // Only a type-1 result counts as a pick. The owner is told first and then the
                // label is updated, so both end up with the same string.
                filterQueryListener?.onFilterQueryListener("$str")
                binding.filterMonth.text = "$str"

            }
        }
        // 日期
        binding.filterDate.setOnClickListener {
            monthFilterDialog.show()
        }
        // This seeds the label so that getYearMonth returns the dialog's selection even before the
        // user opens the picker.
        binding.filterMonth.text = monthFilterDialog.getSelect()

        val shareDialog: BaseDialog = ShareDialog(context).setCallBack {type, data ->
            Log.d(TAG, "分享: $type")
            filterQueryListener?.onFilterShareListener(type)
        }
        // 分享
        binding.filterShare.setOnClickListener {
            shareDialog.show()
        }
    }

    fun setShareShow(isShow: Boolean) {
        if (isShow) {
            binding.filterShare.visibility = VISIBLE
        } else {
            binding.filterShare.visibility = GONE
        }
    }

    fun setSelectDate(date: String) {
        monthFilterDialog.setSelect(date)
        binding.filterMonth.text = date
    }

    /**
     * Returns the label text, so it reflects the last pick or setSelectDate call.
     */
    fun getYearMonth(): String = binding.filterMonth.text.toString()
}
