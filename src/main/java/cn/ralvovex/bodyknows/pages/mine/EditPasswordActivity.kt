/*
 * Lets the user change a password by entering the old one and the new one twice. Three text
 * watchers copy each field into a string property on every edit and then re-evaluate the save
 * button. Clicking the button checks the same conditions again, in a fixed order, and shows a
 * toast for the first that fails. When all pass, the three values go to PasswordModel.edit, and
 * the screen closes on success.
 */
package cn.ralvovex.bodyknows.pages.mine

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.databinding.ActivityEditPasswordBinding
import cn.ralvovex.bodyknows.models.PasswordModel
import cn.ralvovex.bodyknows.pages.base.FullScreenActivity

class EditPasswordActivity : FullScreenActivity() {

	private val TAG = "EditPasswordActivity"

	/**
	 * These mirror the three input fields and hold an empty string whenever a field is cleared, so
	 * the checks below never see null.
	 */
	private var secondPassword = ""
	private var reSecondPassword = ""
	private var oldSecondPassword = ""

	private val passwordModel = PasswordModel()

	private val binding by lazy { ActivityEditPasswordBinding.inflate(layoutInflater) }
	private val context by lazy { this }

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(binding.root)
		setListener()
	}

	private fun setListener() {
		binding.oldPassword.addTextChangedListener(object : TextWatcher {
			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
				oldSecondPassword = if (s == null || s.isEmpty()) "" else s.toString()
				changeSaveButtonState()
			}

			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
			override fun afterTextChanged(s: Editable?) {}
		})
		binding.password.addTextChangedListener(object : TextWatcher {
			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
				secondPassword = if (s == null || s.isEmpty()) "" else s.toString()
				changeSaveButtonState()
			}

			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
			override fun afterTextChanged(s: Editable?) {}
		})
		binding.repeatPassword.addTextChangedListener(object : TextWatcher {
			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
				reSecondPassword = if (s == null || s.isEmpty()) "" else s.toString()
				changeSaveButtonState()
			}

			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
			override fun afterTextChanged(s: Editable?) {}
		})
		binding.buttonView.setOnClickListener { editPassword() }
	}

	/**
	 * The button is active only when all three fields are non-blank and the two new entries match.
	 * For example, new "ab1" with repeat "ab" stays disabled, and typing "1" into repeat activates
	 * it.
	 */
	private fun changeSaveButtonState() {
		if (oldSecondPassword.isNotBlank() &&
			secondPassword.isNotBlank() &&
			reSecondPassword.isNotBlank() &&
			secondPassword == reSecondPassword
		) binding.buttonView.active() else binding.buttonView.disabled()
	}

	/**
	 * The order of the branches decides which toast appears when several fields are wrong; only
	 * the first failing check is reported.
	 */
	private fun editPassword() {
		when {
			oldSecondPassword.isBlank() -> showToast(getString(R.string.toast_old_password_empty))
			secondPassword.isBlank() -> showToast(getString(R.string.toast_password_empty))
			reSecondPassword.isBlank() -> showToast(getString(R.string.toast_repeat_password_empty))
			secondPassword != reSecondPassword -> showToast(getString(R.string.toast_repeat_password_error))
			else -> {
				// These keys are the names the three values are sent under to PasswordModel.edit.
				val map = HashMap<String, String>(16).apply {
					put("oldSecondPassword", oldSecondPassword)
					put("secondPassword", secondPassword)
					put("reSecondPassword", reSecondPassword)
				}
				passwordModel.edit(true, map) { success, e ->
					if (success) {
						showToast(getString(R.string.toast_save_success))
						finish()
					} else showToast(e?.message ?: getString(R.string.toast_save_fail))
				}
			}
		}
	}
}
