/*
 * Lets the user set a second password by typing it twice. Each field's TextWatcher copies its text
 * into a string field and re-evaluates the save button, which is active only when both strings are
 * non-blank and equal. Pressing the button repeats those checks with toasts and sends both values.
 * Once the server stores them, the user record is marked as having the password, and a second call
 * switches it on, closing the screen on success. submitting stops another press from starting a
 * request while either call is pending.
 */
package cn.ralvovex.bodyknows.pages.mine

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher

import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.databinding.ActivityNewPasswordBinding
import cn.ralvovex.bodyknows.models.PasswordModel
import cn.ralvovex.bodyknows.models.UserModel
import cn.ralvovex.bodyknows.pages.base.FullScreenActivity

import kotlin.text.isBlank

class NewPasswordActivity : FullScreenActivity() {
    private val TAG = "NewPasswordActivity"
    private val binding by lazy { ActivityNewPasswordBinding.inflate(layoutInflater) }
    private val context by lazy { this }
    private var secondPassword = ""
    private var reSecondPassword = ""
    private val passwordModel = PasswordModel()
    internal var submitting = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //显示图形
        setContentView(binding.root)
        setListener()
    }

    private fun setListener() {
        binding.password.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Null or empty text is stored as the empty string, so the blank checks treat a
                // cleared field as missing.
                secondPassword = if (s == null || s.isEmpty()) {
                    ""
                } else {
                    s.toString()
                }
                changeSaveButtonState()
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })

        binding.repeatPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                reSecondPassword = if (s == null || s.isEmpty()) {
                    ""
                } else {
                    s.toString()
                }
                changeSaveButtonState()
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

        binding.buttonView.setOnClickListener { newPassword() }
    }


    private fun changeSaveButtonState() {
        // Whitespace-only input counts as blank, and equal length is not enough: "abc" against
        // "abd" keeps the button disabled.
        if (secondPassword.isBlank() || reSecondPassword.isBlank() || secondPassword != reSecondPassword) {
            binding.buttonView.disabled()
        } else {
            binding.buttonView.active()
        }
    }

    /**
     * The checks run again here with a toast for each failure, in this order: first field blank,
     * second field blank, mismatch.
     */
    private fun newPassword() {
        if (submitting) {
            return
        }
        if (secondPassword.isBlank()) {
            showToast(getString(R.string.toast_password_empty))
            return
        }
        if (reSecondPassword.isBlank()) {
            showToast(getString(R.string.toast_repeat_password_empty))
            return
        }
        if (secondPassword != reSecondPassword) {
            showToast(getString(R.string.toast_repeat_password_error))
            return
        }
        submitting = true

        val params = HashMap<String, String>(16)
        params["secondPassword"] = secondPassword
        params["reSecondPassword"] = reSecondPassword
        // On failure submitting is cleared so the user can retry; on success it stays set until
        // the open call answers.
        passwordModel.new(true, params) { success, error ->
            if (!success) {
                submitting = false
                showToast(error?.message ?: getString(R.string.toast_save_fail))
                return@new
            } else {
                UserModel.getInstance().secondPasswordSet = true
                showToast(getString(R.string.toast_save_success))
                //打开密码开关
                passwordModel.open("true", "") { success, error ->
                    submitting = false
                    if (success) {
                        UserModel.getInstance().secondPasswordOpen = true
                        finish()
                    } else {
                        showToast(error?.message ?: getString(R.string.toast_password_open_error))
                    }

                }

            }
        }
    }
}
