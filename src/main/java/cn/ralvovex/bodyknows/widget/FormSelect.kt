/*
 * Provides a labelled form field that opens a picker dialog and shows the picked value. The
 * selection type, read from XML attributes or passed to initSelect, picks the dialog (gender,
 * date, dict, time, or a date dialog for anything else). It also decides how a picked object
 * becomes display text (getVal) and a stored key (formVal). The dialog callback updates the shown
 * text, keeps the key in select and reports field and key to filterQueryListener. Because dialog
 * is lateinit, setValue, getValue, getSelect, initDialogValue and setIsToday need setListener to
 * have run first, either from init with a non-blank type and field or from initSelect.
 */
package cn.ralvovex.bodyknows.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.databinding.WidgetFormSelectBinding
import cn.ralvovex.bodyknows.dialogs.BaseDialog
import cn.ralvovex.bodyknows.dialogs.DateFilterDialog
import cn.ralvovex.bodyknows.dialogs.GenderFilterDialog
import cn.ralvovex.bodyknows.dialogs.PickerWheelDialog
import cn.ralvovex.bodyknows.dialogs.TimeFilterDialog
import cn.ralvovex.bodyknows.entitys.FormSelectItem
import cn.ralvovex.bodyknows.entitys.api.RecordSelectOption
import cn.ralvovex.bodyknows.enums.GenderEnum
import com.github.gzuliyujiang.wheelpicker.entity.TimeEntity
import java.text.SimpleDateFormat
import java.util.Calendar

class FormSelect(context: Context, attrs: AttributeSet? = null): BaseWidget(context, attrs) {
    private val TAG = "FormSelect"

    /**
     * Matched against "gender", "date", "dict" and "time"; any other value falls into the date
     * branches.
     */
    private var selectType: String? = ""
    private var selectField: String? = ""
    private var checkMinDate: Boolean = true
    lateinit var dialog: BaseDialog
    /**
     * Key of the last choice, empty until the callback or setValue runs; a non-blank value is
     * pushed back into the dialog each time it opens.
     */
    private var select: String = ""
    private val binding by lazy {
        WidgetFormSelectBinding.inflate(LayoutInflater.from(context))
    }
    private var isRequired: Boolean = false
    private var isDisabled: Boolean = false
    private var options: ArrayList<RecordSelectOption>? = null

    init {
        addView(binding.root, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        val f = context.obtainStyledAttributes(attrs, R.styleable.FormSelect)
        selectType = f.getString(R.styleable.FormSelect_selectType)
        selectField = f.getString(R.styleable.FormSelect_selectField)
        checkMinDate = f.getBoolean(R.styleable.FormSelect_checkMinDate, true)
        // Read before setText on the next line so the XML label already gets the required marker.
        isRequired = f.getBoolean(R.styleable.FormSelect_isRequired, false)
        setText(f.getString(R.styleable.FormSelect_text))
        f.recycle()

        if (!selectType.isNullOrBlank() && !selectField.isNullOrBlank()) {
            initValue()
            setListener()
        }
    }

    /**
     * Only affects later setText calls, such as the one in initSelect; a label already shown keeps
     * its old text.
     */
    fun setIsRequired(required: Boolean) {
        isRequired = required
    }

    /**
     * For example "Weight" with isRequired true becomes "Weight *", and that full text is later
     * used as the dialog title.
     */
    private fun setText(text: String?) {
        if (isRequired) {
            binding.label.text = "$text *"
        } else {
            binding.label.text = text
        }
    }

    fun setLabelColor(color: Int) {
        binding.label.setTextColor(color)
    }

    fun initSelect(text: String, field: String, type: String, options: ArrayList<RecordSelectOption>) {
        // Field, type and options are stored before initValue and setListener because both branch
        // on selectType and read the options.
        setText(text)
        selectField = field
        selectType = type
        this.options = options
        initValue(options)
        setListener(options, text)
    }

    private fun setListener(options: ArrayList<RecordSelectOption>? = null, title: String? = null) {
        dialog = when (selectType) {
            "gender" -> {
                GenderFilterDialog(context)
            }

            "date" -> {
                DateFilterDialog(context, checkMinDate)
            }

            "dict" -> {
                // The dict type needs a non-null options list; the title falls back to a string
                // resource when none is passed, as on the XML path.
                PickerWheelDialog(context, title ?: context.getString(R.string.record_filter_type_title), options!!)
            }

            "time" -> {
                TimeFilterDialog(context)
            }

            else -> {
                DateFilterDialog(context, checkMinDate)
            }
        }

        // Only status 1 is handled; data must be non-null and of the type getVal and formVal cast
        // to for the current selectType.
        dialog.setCallBack { status: Int, data: Any? ->
            if (status == 1) {
                binding.value.text = getVal(data!!)
                select = formVal(data)
                filterQueryListener?.onFilterQueryListener(
                    FormSelectItem(selectField!!, select)
                )
                if (binding.value.text != context.getString(R.string.hint_select)) {
                    binding.value.setTextColor(context.getColor(R.color.title))
                }
            }
        }

        binding.clickView.setOnClickListener {
            if(!isDisabled) {
                dialog.show()
                dialog.setTitleText(binding.label.text.toString());
                // An empty select means no earlier choice, so the dialog keeps its own state; only
                // the four named types restore it.
                if (select.isNotBlank()) {
                    when (selectType) {
                        "gender" -> {
                            dialog.setSelect(select)
                        }
                        "date" -> {
                            dialog.setSelect(select)
                        }
                        "dict" -> {
                            dialog.setSelect(select)
                        }
                        "time" -> {
                            dialog.setSelect(select)
                        }
                    }
                }
            }
        }
    }

    private fun initValue(options: ArrayList<RecordSelectOption>? = null) {
        // Month and day are written without leading zeros.
        val f = SimpleDateFormat("yyyy.M.d")
        val c = Calendar.getInstance()
        when (selectType) {
            "gender" -> {
                selectType.equals("gender")
            }

            "date" -> {
                binding.value.text = f.format(c.time)
            }

            "dict" -> {
                options?.isEmpty()
            }

            "time" -> {
                val current = TimeEntity.target(c)
                // Hour and minute are zero-padded by hand, so hour 7 and minute 5 show as "07:05".
                binding.value.text = "${if (current.hour < 10) "0" else ""}${current.hour}:${if (current.minute < 10) "0" else ""}${current.minute}"
            }
            else -> {

            }
        }
        // While the hint text is still shown it is drawn in the faded colour.
        if (binding.value.text == context.getString(R.string.hint_select)) {
            binding.value.setTextColor(context.getColor(R.color.border_alpha_50))
        }
    }

    fun setValue(value: String?) {
        // The literal string "null" counts as no value, and then nothing changes.
        if (!value.isNullOrBlank() && value != "null") {
            // select holds the display form from displayText, for example a gender title or option
            // name, while the listener gets the raw value. This differs from the callback path,
            // which stores the key. The gender dialog takes the enum name, the raw value.
            select = displayText(value)
            binding.value.text = select
            filterQueryListener?.onFilterQueryListener(
                FormSelectItem(selectField!!, value)
            )
            dialog.setSelect(if (selectType == "gender") value else select)
            if (binding.value.text != context.getString(R.string.hint_select)) {
                binding.value.setTextColor(context.getColor(R.color.title))
            }
        }
    }

    fun getValue(): Any {
        // Reads the dialog's current selection rather than select, so it gives the display form;
        // getSelect below gives the key form.
        return getVal(dialog.getSelect())
    }

    fun getSelect(): String {
        return formVal(dialog.getSelect())
    }

    fun initDialogValue() {
        dialog.reset()
    }

    fun setDisabled(disabled: Boolean) {
        isDisabled = disabled
    }

    private fun displayText(value: String): String {
        var result = value
        if (selectType == "gender") {
            result = try {
                // An unknown name falls back to the title of GenderEnum.M.
                GenderEnum.valueOf(value).title
            } catch (e: Exception) {
                GenderEnum.M.title
            }
        } else if (selectType == "dict") {
            if (!this.options.isNullOrEmpty()) {
                if (this.options!!.any { it.id == value }) {
                    // If ids repeat, the first matching option wins.
                    result = this.options!!.filter { it.id == value}[0].name!!
                } else {
                    // An id not found among the options falls back to the first option.
                    result = this.options!![0].name!!
                }
            } else {
                // With no options at all (none given or an empty list), a fixed placeholder text
                // is shown.
                result = "暂无"
            }
        }
        return result
    }

    /**
     * Display form of a picked object: for gender the enum title, for dict the option name,
     * otherwise its toString.
     */
    private fun getVal(obj: Any): String {
        return when (selectType) {
            "gender" -> {
                (obj as GenderEnum).title
            }

            "dict" -> {
                (obj as RecordSelectOption).name!!
            }
            else -> {
                obj.toString()
            }
        }
    }

    /**
     * Key form of the same object: for gender the enum name such as "M", for dict the option id,
     * otherwise its toString.
     */
    private fun formVal(obj: Any): String {
        return when (selectType) {
            "gender" -> {
                (obj as GenderEnum).name
            }

            "dict" -> {
                (obj as RecordSelectOption).id!!
            }
            else -> {
                obj.toString()
            }
        }
    }

    fun setIsToday(isToday: Boolean) {
        // Acts only for the time type, where setListener created a TimeFilterDialog, so the cast
        // holds; the shown text is then refreshed from the dialog's selection.
        if (selectType == "time") {
            (dialog as TimeFilterDialog).setIsToday(isToday)
            binding.value.text = getVal(dialog.getSelect())
        }
    }
}
