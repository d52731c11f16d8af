/*
 * Bottom sheet with a wheel picker fed by the GenderEnum titles. The current choice lives in
 * selected, which the wheel updates and which setSelect, reset and getSelect replace or read. The
 * callback gets code 1 with the enum on creation, on confirm and on reset. Because binding exists
 * only after onCreate, isCreated guards wheel access. Calling setSelect before the dialog is shown
 * just stores the value, and initList applies it.
 */
package cn.ralvovex.bodyknows.dialogs

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.databinding.DialogGenderFilterBinding
import cn.ralvovex.bodyknows.enums.GenderEnum
import com.github.gzuliyujiang.wheelview.contract.OnWheelChangedListener
import com.github.gzuliyujiang.wheelview.widget.WheelView

class GenderFilterDialog(context: Context) :
  BaseDialog(context, dimAmount = 0.5f, gravity = Gravity.BOTTOM, width = ViewGroup.LayoutParams.MATCH_PARENT, height = ViewGroup.LayoutParams.WRAP_CONTENT, theme = R.style.ActionSheetDialogStyle) {
  private lateinit var binding: DialogGenderFilterBinding
  private val TAG = "GenderFilterDialog"
  private val list: List<String> = GenderEnum.titleList()
  private var selected: GenderEnum = GenderEnum.M
  private var isCreated = false
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = DialogGenderFilterBinding.inflate(layoutInflater)
    setContentView(binding.root)
    setCanceledOnTouchOutside(true)
    setCancelable(true)
    binding.title.text = context.resources.getString(R.string.gender)
    initList()
    setListener()
    isCreated = true
    // Reports the initial selection as soon as the dialog is first shown.
    callback?.invoke(1, selected)
  }

  private fun initList() {
    val typeface: Typeface =
      Typeface.createFromAsset(context.assets, "fonts/smileysansoblique.ttf")
    binding.genderWheel.typeface = typeface
    binding.genderWheel.setData(list)
    binding.genderWheel.isEnabled = true
    binding.genderWheel.setDefaultValue(selected.title)
  }

  private fun setListener() {
    binding.genderWheel.setOnWheelChangedListener(object : OnWheelChangedListener {
      override fun onWheelScrolled(view: WheelView, offset: Int) {}

      override fun onWheelScrollStateChanged(view: WheelView, state: Int) {}

      override fun onWheelLoopFinished(view: WheelView) {}

      override fun onWheelSelected(view: WheelView, position: Int) {
        // Maps the picked title back to its enum. The !! assumes contain recognises every title in
        // list.
        selected = GenderEnum.contain(list[position])!!
      }
    })
    binding.query.setOnClickListener {
      callback?.invoke(1, selected)
      dismiss()
    }
  }

  override fun setSelect(select: String) {
    // valueOf expects a constant name, not a title. A string that matches no constant is ignored
    // and the previous selection is kept.
    try {
      selected = GenderEnum.valueOf(select)
    } catch (_: Exception) {
    }
    if (isCreated) {
      binding.genderWheel.setDefaultValue(selected.title)
    }
  }

  override fun getSelect(): GenderEnum {
    return selected
  }

  override fun reset() {
    // Before creation, reset does nothing, so selected keeps its current value.
    if (isCreated) {
      selected = GenderEnum.M
      binding.genderWheel.setDefaultValue(GenderEnum.M.title)
      callback?.invoke(1, selected)
    }
  }
}
