/*
 * Asks for a phone number, checks it with the login model, and then hands off to a code dialog.
 * The title depends on whether a phone was passed in. The button is enabled only for text that
 * CheckUtils.checkPhone accepts. A click validates the text again, runs usedCheck with the
 * checking flag held, and opens CodeDialog on success. When CodeDialog reports 1, this dialog
 * reports 1 to its own callback and dismisses.
 */
package cn.ralvovex.bodyknows.dialogs

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.databinding.DialogPhoneChangeBinding
import cn.ralvovex.bodyknows.models.LoginModel
import cn.ralvovex.bodyknows.utils.CheckUtils
import cn.ralvovex.bodyknows.utils.ToastUtil

@SuppressLint("InflateParams")
class PhoneChangeDialog(
    context: Context,
    var phone: String? = ""
) : BaseDialog(context, null, 0.5f) {
    private lateinit var binding: DialogPhoneChangeBinding

    @Suppress("PrivatePropertyName", "JoinDeclarationAndAssignment")
    private val TAG: String

    private val loginModel: LoginModel

    /**
     * True while a usedCheck request is in flight. It is set before the call and cleared first
     * thing in its callback.
     */
    private var checking = false

    init {
        TAG = "PhoneChangeDialog"
        loginModel = LoginModel()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogPhoneChangeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        if (phone.isNullOrBlank()) {
            binding.changePhoneTitle.text = context.getString(R.string.bind_phone)
        } else {
            binding.changePhoneTitle.text = context.getString(R.string.bind_edit_phone)
        }
        setListener()
    }

    private fun setListener() {
        // The button state follows every edit. For example, a partly typed number that checkPhone
        // rejects keeps the button disabled, just like blank text does.
        binding.phone.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.isNullOrBlank()) {
                    binding.buttonView.disabled()
                } else if (CheckUtils.checkPhone(s.toString())) {
                    binding.buttonView.active()
                } else {
                    binding.buttonView.disabled()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        // The click handler checks the text again and shows a toast for each kind of failure,
        // rather than relying on the button state alone.
        binding.buttonView.setOnClickListener {
            val phoneText = binding.phone.text
            if (phoneText.isNullOrBlank()) {
                ToastUtil.show(context, context.getString(R.string.toast_phone_empty))
            } else if (!CheckUtils.checkPhone(phoneText.toString())) {
                ToastUtil.show(context, context.getString(R.string.toast_phone_error))
            } else if (!checking) {
                checking = true
                loginModel.usedCheck(false, phoneText.toString()) { b: Boolean, e: Error? ->
                    checking = false
                    if (b) {
                        // Only a type of 1 from CodeDialog finishes this flow. Any other type
                        // leaves this dialog open for another try.
                        CodeDialog(context, phoneText.toString()).setCallBack { type, _ ->
                            if (type == 1) {
                                callback?.invoke(1, "")
                                dismiss()
                            }
                        }.show()
                    } else {
                        // A failed check with no message shows a plain failure text.
                        showToast(e?.message ?: context.getString(R.string.toast_send_code_fail))
                    }
                }

            }
        }
    }
}
