/*
 * Shows a cancelable confirmation prompt whose two buttons report the choice through the callback
 * inherited from BaseDialog, code 0 for cancel and 1 for confirm, then dismiss.
 */
package cn.ralvovex.bodyknows.dialogs

import android.content.Context
import android.os.Bundle
import android.view.View
import cn.ralvovex.bodyknows.databinding.DialogConfirmBinding

class ConfirmDialog(context: Context) :
    BaseDialog(context, null, 0.5f) {
    private lateinit var binding: DialogConfirmBinding
    /**
     * Returns this dialog, so the callback can be chained onto the constructor call.
     */
    override fun setCallBack(callback: (Int, Any?) -> Unit) = apply { this.callback = callback }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogConfirmBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // 点击空白处关闭dialog
        setCanceledOnTouchOutside(true)
        setCancelable(true)

        binding.cancel.setOnClickListener {
            callback?.invoke(0, null)
            dismiss()
        }

        binding.query.setOnClickListener {
            callback?.invoke(1, null)
            dismiss()
        }
    }

    /**
     * Touches binding, which onCreate assigns, so call it only after the dialog has been created;
     * a null or blank button label keeps the layout's text.
     */
    fun setText(
        title: String,
        content: String,
        cancelString: String? = "",
        queryString: String? = ""
    ) {
        binding.title.text = title
        binding.content.text = content

        if (!cancelString.isNullOrBlank()) {
            binding.cancel.text = cancelString
        }
        if (!queryString.isNullOrBlank()) {
            binding.query.text = queryString
        }
    }

    fun hideCancel() {
        binding.cancel.visibility = View.GONE
    }
}
