/*
 * Shows a cancel/delete confirmation. Cancel closes it. Delete only sends code 1 with no payload
 * through the inherited callback, so whoever handles that callback must dismiss the dialog.
 */
package cn.ralvovex.bodyknows.dialogs

import android.content.Context
import android.os.Bundle
import cn.ralvovex.bodyknows.databinding.DialogDeleteConfirmBinding

class DiyDeleteConfirmDialog(context: Context) :
  BaseDialog(context, dimAmount = 0.5f) {
  private lateinit var binding: DialogDeleteConfirmBinding
  private val TAG = "DiyDeleteConfirmDialog"
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = DialogDeleteConfirmBinding.inflate(layoutInflater)
    setContentView(binding.root)
    setCanceledOnTouchOutside(true)
    setCancelable(true)
    binding.cancel.active()
    setListener()
  }

  private fun setListener() {
    binding.cancel.setOnClickListener {
      dismiss()
    }
    // This does not dismiss the dialog. DiyMenuDialog closes it only after the delete succeeds.
    binding.delete.setOnClickListener {
      callback?.invoke(1, null)
    }
  }
}
