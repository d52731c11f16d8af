/*
 * A bottom sheet for picking a month from a scroll wheel and reporting the pick to the caller.
 * `initList` first shows only the current month, then asks `RecordModel` for the first record date
 * and refills the wheel with every month from that date through the current one. `selectDate` is
 * the state shared by the wheel listener, `setSelect` and `getSelect`, and the query button passes
 * it back through `callback` with code 1.
 */
package cn.ralvovex.bodyknows.dialogs

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.github.gzuliyujiang.wheelview.contract.OnWheelChangedListener
import com.github.gzuliyujiang.wheelview.widget.WheelView
import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.databinding.DialogPickerWheelFilterBinding
import cn.ralvovex.bodyknows.models.RecordModel
import java.text.SimpleDateFormat
import java.util.Calendar

class MonthFilterDialog(context: Context) :
    BaseDialog(context, null, 0.5f, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, R.style.ActionSheetDialogStyle) {
    private lateinit var binding: DialogPickerWheelFilterBinding
    private val TAG: String = MonthFilterDialog::class.java.simpleName
    /**
     * Replaced with a new list once the first record date arrives, so the wheel listener must read
     * this field rather than keep an old reference.
     */
    private var list = ArrayList<String>(16)
    private var selectDate: String? = null
    /**
     * Entries are formatted as the year, the character 年, the month without a leading zero, then
     * 月; `setSelect` and `getSelect` use the same text.
     */
    private val sdf: SimpleDateFormat = SimpleDateFormat("yyyy年M月")
    /**
     * Set only at the end of `onCreate`, so `setSelect` can tell whether `binding` exists yet.
     */
    private var isCreated: Boolean = false
    private val recordModel = RecordModel()

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogPickerWheelFilterBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        // dialog title
        binding.title.text = context.resources.getString(R.string.report_filter_date_title)
        initList()
        setListener()
        isCreated = true
    }

    private fun initList() {
        val calendar = Calendar.getInstance() // current date
        val currentYear = calendar[Calendar.YEAR]
        // Zero-based month, the same scale the loop below compares against.
        val currentMonth = calendar[Calendar.MONTH]
        calendar.add(Calendar.MONTH, 0) // current month
        list.add(sdf.format(calendar.time))
        calendar.add(Calendar.MONTH, 1) // next month

        // picker
        binding.pickerWheel.setTypeface(Typeface.createFromAsset(context.assets, "fonts/smileysansoblique.ttf"))
        // Shows the single current-month entry until the async lookup below replaces it.
        binding.pickerWheel.setData(list)
        binding.pickerWheel.isEnabled = true
        recordModel.firstOccurrenceDate { success: Boolean, firstOccurrenceDate: String?, e: Error? ->
            if (success) {
                if (!firstOccurrenceDate.isNullOrBlank()) {
                    // The date is expected as year.month.day, and the month part is reduced by one
                    // because `Calendar` months are zero-based.
                    val parts: List<String> = firstOccurrenceDate.split(".")
                    if (parts.size == 3) {
                        list = ArrayList(16)
                        val calendar = Calendar.getInstance()
                        calendar.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]))
                        // months from the first record up to the current month
                        while (true) {
                            list.add(sdf.format(calendar.time))
                            calendar.add(Calendar.MONTH, 1)
                            if (calendar[Calendar.YEAR] < currentYear
                                || calendar[Calendar.YEAR] == currentYear && calendar[Calendar.MONTH] <= currentMonth
                            ) continue
                            break
                        }
                        binding.pickerWheel.setData(list)
                        val temp = selectDate
                        // A selection from `setSelect` survives only if it is one of the new
                        // entries; otherwise the newest month is picked.
                        if (temp.isNullOrBlank() || !list.contains(temp)) {
                            selectDate = list[list.size - 1]
                        }
                        binding.pickerWheel.setDefaultValue(selectDate)
                    }
                    // Ends here even when the date lacks exactly three parts, leaving the single
                    // current-month entry with no default set.
                    return@firstOccurrenceDate
                }
            }
            // Reached on a failed lookup or a blank date, and selects the newest, that is the
            // current, month.
            selectDate = list[list.size - 1]
            binding.pickerWheel.setDefaultValue(selectDate)
        }
    }

    private fun setListener() {
        binding.pickerWheel.setOnWheelChangedListener(object : OnWheelChangedListener {
            override fun onWheelScrolled(view: WheelView?, offset: Int) {
            }

            override fun onWheelSelected(view: WheelView?, position: Int) {
                // Indexes the current `list`, which matches the data last passed to `setData`.
                selectDate = list[position]
            }

            override fun onWheelScrollStateChanged(view: WheelView?, state: Int) {
            }

            override fun onWheelLoopFinished(view: WheelView?) {
            }

        })
        binding.query.setOnClickListener {
            callback?.invoke(1, selectDate)
            dismiss()
        }
    }

    override fun setSelect(select: String) {
        selectDate = select
        // Before `onCreate`, only the value is stored, and `initList` applies it later if it
        // matches an entry.
        if (list.contains(select) && isCreated) {
            binding.pickerWheel.setDefaultValue(selectDate)
        }
    }

    override fun getSelect(): String {
        // With nothing selected yet, the current month is returned in the same format as the wheel
        // entries.
        return selectDate ?: sdf.format(Calendar.getInstance().time)
    }
}
