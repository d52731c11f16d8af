/*
 * Bottom-anchored, full-width share sheet that turns its three buttons into callback codes 1, 2
 * and 3, each with a null payload. Tapping outside or pressing back closes it. A button tap does
 * not dismiss the sheet, so whoever handles the callback decides when to close it.
 */
package cn.ralvovex.bodyknows.dialogs

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.ViewGroup

import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.databinding.DialogShareBinding

class ShareDialog(context: Context) : BaseDialog(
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

    private val TAG = "ShareDialog"

    private lateinit var binding: DialogShareBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DialogShareBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setCanceledOnTouchOutside(true)
        setCancelable(true)

        setListener()
    }

    /**
     * Each listener logs the tap and then invokes the inherited callback. If callback is null, the
     * tap is only logged.
     */
    private fun setListener() {
        binding.shareWechat.setOnClickListener {
            Log.d(TAG, "微信分享: ")
            callback?.invoke(1, null)
        }
        binding.shareDownload.setOnClickListener {
            Log.d(TAG, "保存报告: ")
            callback?.invoke(2, null)
        }
        binding.shareMore.setOnClickListener {
            Log.d(TAG, "更多: ")
            callback?.invoke(3, null)
        }
    }

}
