/*
 * Text-entry dialog for a name. Confirm sends code 1 and the field's current text to the callback
 * without dismissing the dialog. Cancel just closes it.
 */
package cn.ralvovex.bodyknows.dialogs

import android.content.Context
import android.os.Bundle
import cn.ralvovex.bodyknows.databinding.DialogDiyNameBinding
import cn.ralvovex.bodyknows.models.PasswordModel

class DiyNameDialog(context: Context) : BaseDialog(context, dimAmount = 0.5f) {
  private lateinit var binding: DialogDiyNameBinding
  private val TAG = "DiyNameDialog"
  private var type: Int = 0
  private val passwordModel: PasswordModel = PasswordModel()
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = DialogDiyNameBinding.inflate(layoutInflater)
    setContentView(binding.root)
    setCanceledOnTouchOutside(true)
    setCancelable(true)
    binding.query.active()
    setListener()
  }

  private fun setListener() {
    binding.cancel.setOnClickListener {
      dismiss()
    }
    binding.query.setOnClickListener {
      callback?.invoke(1, binding.ditNameText.text.toString())
    }
  }


  override fun setTitleText(title: String) {
    // A title equal to the text "null" is shown as an empty field. The binding exists only after
    // onCreate, so call this after show(), as DiyMenuDialog does.
    if (title == "null") {
      binding.ditNameText.setText("")
    } else {
      binding.ditNameText.setText(title)
    }
  }
}
