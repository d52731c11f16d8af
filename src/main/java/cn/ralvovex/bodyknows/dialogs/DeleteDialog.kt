/*
 * Bottom-sheet confirmation that deletes the record whose id was set with setId, reports success
 * to the caller with code 1 and closes itself.
 */
package cn.ralvovex.bodyknows.dialogs

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.databinding.DialogDeleteBinding
import cn.ralvovex.bodyknows.models.RecordModel

class DeleteDialog(context: Context) :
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
    private lateinit var binding: DialogDeleteBinding
    private val TAG = "DeleteDialog"
    private val recordModel = RecordModel()
    /**
     * Passed unchanged to RecordModel.delete, so setId must be called before the delete button is
     * pressed.
     */
    private var id = "0"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogDeleteBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setCanceledOnTouchOutside(true)
        setCancelable(true)

        setListener()
    }

    private fun setListener() {
        binding.delete.setOnClickListener {
            Log.d(TAG, "删除 ")
            recordModel.delete(id) { success, error ->
                if (success) {
                    showToast(context.getString(R.string.toast_delete_success))
                    callback?.invoke(1, null)
                    dismiss()
                } else {
                    showToast(error?.message ?: "删除失败")
                }
            }
        }
        // Closes without invoking the callback, so the caller hears only about successful deletes.
        binding.cancel.setOnClickListener {
            dismiss()
        }
    }

    fun setId(id: String) {
        this.id = id
    }

}
