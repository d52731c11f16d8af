/*
 * Lets the user enter a password and submit it through PasswordModel.open, then report the outcome
 * when the dialog closes. setListener keeps the button disabled while the field is blank, and both
 * the button and the keyboard Done action call queryPass. queryPass sets type to 1 only when open
 * reports success and then dismisses. onDismiss hands type to the callback and clears the field.
 */
package cn.ralvovex.bodyknows.dialogs

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.databinding.DialogPasswordCloseBinding
import cn.ralvovex.bodyknows.models.PasswordModel

@SuppressLint("InflateParams")
class PasswordCloseDialog(
    context: Context
) : BaseDialog(context, null, 0.5f) {
    private lateinit var binding: DialogPasswordCloseBinding
    /**
     * Result code passed to the callback. queryPass sets it to 0 before each attempt, and only the
     * success branch sets it to 1.
     */
    private var type = 0

    @Suppress("PrivatePropertyName", "JoinDeclarationAndAssignment")
    private val TAG: String

    private val passwordModel: PasswordModel

    init {
        TAG = "PasswordCloseDialog"
        passwordModel = PasswordModel()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogPasswordCloseBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        setListener()
    }

    private fun setListener() {
        val buttonView = binding.buttonView
        val passwordText = binding.passwordText

        // Clears the field and disables the button up front, because onTextChanged fires only on
        // later edits and would otherwise leave the initial state unset.
        passwordText.setText("")
        buttonView.disabled()
        passwordText.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.isNullOrBlank()) {
                    buttonView.disabled()
                } else {
                    buttonView.active()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        // The Done key submits the same way the button does. Returning true consumes that action,
        // and any other action returns false so its default handling still runs.
        passwordText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                queryPass()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        buttonView.setOnClickListener {
            queryPass()
        }
    }

    private fun queryPass() {
        // Resetting here means a failed attempt followed by a cancel still reports 0.
        type = 0
        if (binding.passwordText.text.isNullOrBlank()) {
            showToast(context.getString(R.string.hint_password))
            return
        }

        // A failure leaves the dialog open and shows the error message, or a fixed fallback text
        // when there is none, so the user can retry.
        passwordModel.open("false", binding.passwordText.text.toString()) { b: Boolean, e: Error? ->
            if (b) {
                type = 1
                dismiss()
            } else {
                showToast(e?.message ?: "关闭密码失败")
            }
        }
    }

    /**
     * Every dismissal, including cancel or touch outside, reports type through the callback: 1
     * only after a successful open, otherwise 0; reset then, so the next showing starts at 0.
     */
    override fun onDismiss(dialogInterface: DialogInterface) {
        callback?.invoke(type, "")
        type = 0
        binding.passwordText.setText("")
    }
}
