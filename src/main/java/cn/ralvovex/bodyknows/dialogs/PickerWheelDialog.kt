/*
 * Shows the names of a list of RecordSelectOption as a wheel in a bottom sheet and returns the
 * chosen option. The index select ties the wheel position to options, because list holds one name
 * per option in the same order. The wheel listener updates select, and setSelect can set it by
 * name before or after onCreate. The confirm button invokes the callback with type 1 and the
 * option at select, then dismisses.
 */
package cn.ralvovex.bodyknows.dialogs

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.databinding.DialogPickerWheelFilterBinding
import cn.ralvovex.bodyknows.entitys.api.RecordSelectOption
import com.github.gzuliyujiang.wheelview.contract.OnWheelChangedListener
import com.github.gzuliyujiang.wheelview.widget.WheelView
import java.text.SimpleDateFormat

@SuppressLint("InflateParams")
class PickerWheelDialog(
    context: Context,
    private val title: String,
    private val options: ArrayList<RecordSelectOption>
) : BaseDialog(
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
    private lateinit var binding: DialogPickerWheelFilterBinding

    @Suppress("PrivatePropertyName", "JoinDeclarationAndAssignment")
    private val TAG: String
    /**
     * Wheel data built by initList. Position i on the wheel is the name of options[i].
     */
    private val list = ArrayList<String>(16)
    /**
     * Index into both options and list. It starts at 0 and changes through the wheel listener and
     * setSelect.
     */
    private var select = 0
    private val sdf = SimpleDateFormat("yyyy年M月")
    /**
     * Lets setSelect tell whether binding exists yet. Before onCreate, only the index is stored.
     */
    private var isCreated = false

    init {
        TAG = "PickerWheelDialog"
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogPickerWheelFilterBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        binding.title.text = title
        // initList must run after inflation. It also applies any index stored by an earlier
        // setSelect call.
        initList()
        setListener()
        isCreated = true
    }

    private fun initList() {
        for (option in options) {
            // Each option needs a non-null name, and options needs at least one entry for
            // list[select] below.
            list.add(option.name!!)
        }
        binding.pickerWheel.typeface =
            Typeface.createFromAsset(context.assets, "fonts/smileysansoblique.ttf")
        binding.pickerWheel.data = list

        binding.pickerWheel.isEnabled = true
        // Example: with names A, B, C and setSelect("B") called before show, select is 1, so the
        // wheel opens on B.
        binding.pickerWheel.defaultValue = list[select]
    }

    private fun setListener() {
        val listener: OnWheelChangedListener = object : OnWheelChangedListener {
            override fun onWheelSelected(view: WheelView, position: Int) {
                select = position
            }

            override fun onWheelScrollStateChanged(view: WheelView, state: Int) {
            }

            override fun onWheelLoopFinished(view: WheelView) {
            }

            override fun onWheelScrolled(view: WheelView, offset: Int) {
            }
        }
        binding.pickerWheel.onWheelChangedListener = listener
        binding.query.setOnClickListener {
            // Passes the option object itself, not its name, as the result.
            callback?.invoke(1, options[select])
            dismiss()
        }
    }

    override fun setSelect(select: String) {
        // Names not present are ignored, leaving the previous selection; with duplicate names the
        // first index wins. Looked up in options, as list is filled only in onCreate.
        val names = options.map { it.name }
        if (names.contains(select)) {
            if (isCreated)
                binding.pickerWheel.defaultValue = select
            Log.d(TAG, "setSelect: ${names.indexOf(select)}")
            this.select = names.indexOf(select)
        }
    }

    /**
     * Returns the current index's option even if the user never confirmed, so a cancelled dialog
     * still yields options[0] or the last selection.
     */
    override fun getSelect(): RecordSelectOption {
        return options[select]
    }
}
