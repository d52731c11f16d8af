/*
 * Bottom action sheet offering rename and delete for one DiyType, which must be set through
 * setDiyType before either button is tapped. Each action opens a child dialog. When the child
 * reports code 1, the sheet calls DiyModel. On success it closes the child, shows a toast, passes
 * code 1 to its own callback and dismisses itself. On failure both dialogs stay open and a toast
 * shows the error message or a fallback.
 */
package cn.ralvovex.bodyknows.dialogs

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.databinding.DialogDiyMenuBinding
import cn.ralvovex.bodyknows.entitys.api.DiyType
import cn.ralvovex.bodyknows.models.DiyModel

class DiyMenuDialog(context: Context) :
  BaseDialog(context, dimAmount = 0.5f, gravity = Gravity.BOTTOM, width = ViewGroup.LayoutParams.MATCH_PARENT, height = ViewGroup.LayoutParams.WRAP_CONTENT, theme = R.style.ActionSheetDialogStyle) {
  private lateinit var binding: DialogDiyMenuBinding
  private val TAG = "DiyMenuDialog"
  private var diyType: DiyType? = null
  private val diyModel: DiyModel = DiyModel()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = DialogDiyMenuBinding.inflate(layoutInflater)
    setContentView(binding.root)
    setCanceledOnTouchOutside(true)
    setCancelable(true)
    setListener()
  }

  private fun setListener() {
    // Both child dialogs are built once per onCreate and reused on every tap. Their callbacks read
    // the diyType field when the action runs, not when they are set up.
    val deleteConfirmDialog = DiyDeleteConfirmDialog(context)
    deleteConfirmDialog.setCallBack { i, s ->
      if (i == 1) {
        Log.d(TAG, "删除 ")
        diyModel.delete(
          diyType?.id!!
        ) { b, err ->
          if (b) {
            deleteConfirmDialog.dismiss()
            showToast(context.getString(R.string.toast_delete_success))
            callback?.invoke(1, null)
            dismiss()
          } else {
            showToast(err?.message ?: "删除失败")
          }
        }
      }
    }
    val diyNameDialog = DiyNameDialog(context)
    diyNameDialog.setCallBack { i, s ->
      if (i == 1) {
        // An unchanged name skips the model call and still shows the success toast, but it does
        // not invoke this sheet's callback.
        if (s != diyType?.title) {
          diyModel.rename(
            true, hashMapOf(
              "id" to diyType?.id,
              "title" to s,
              "icon" to diyType?.icon
            )
          ) { b, err ->
            if (b) {
              diyNameDialog.dismiss()
              showToast(context.getString(R.string.toast_save_success))
              callback?.invoke(1, s)
              dismiss()
            } else {
              showToast(err?.message ?: context.getString(R.string.toast_save_fail))
            }
          }
        } else {
          diyNameDialog.dismiss()
          showToast(context.getString(R.string.toast_save_success))
          dismiss()
        }
      }
    }
    binding.rename.setOnClickListener {
      diyNameDialog.show()
      diyNameDialog.setTitleText(
        diyType?.title!!
      )
    }
    binding.delete.setOnClickListener {
      deleteConfirmDialog.show()
    }
  }

  fun setDiyType(diyType: DiyType) {
    this.diyType = diyType
  }
}
