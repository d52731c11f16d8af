/*
 * Runs a password reset screen. Four text watchers copy the phone, code and both password fields
 * into fields, and the submit button is active only when all four are filled and the passwords
 * match. Sending a code goes through LoginModel, stores the send time in ValueStorageModel and
 * starts a one-second countdown on the send button. Submitting checks the input again, passes it
 * to PasswordModel.reset and closes the screen on success.
 */
package cn.ralvovex.bodyknows.pages.mine

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher

import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.databinding.ActivityForgetPasswordBinding
import cn.ralvovex.bodyknows.models.LoginModel
import cn.ralvovex.bodyknows.models.PasswordModel
import cn.ralvovex.bodyknows.models.ValueStorageModel
import cn.ralvovex.bodyknows.pages.base.FullScreenActivity

import java.util.Calendar
import java.util.Timer
import java.util.TimerTask

class ForgetPasswordActivity : FullScreenActivity() {
    private val TAG = "ForgetPasswordActivity"
    private var phone = ""
    private var code = ""
    private var secondPassword = ""
    private var reSecondPassword = ""
    private val passwordModel = PasswordModel()
    private var timer: Timer? = null
    private var timerTask: TimerTask? = null
    private val binding by lazy { ActivityForgetPasswordBinding.inflate(layoutInflater) }
    /**
     * Resolves to the activity itself, so the timer and callbacks read strings through it.
     */
    private val context by lazy { this }
    /**
     * Seconds left in the countdown, shown on the send button.
     */
    private var second = 60
    /**
     * True while a countdown runs; the send button ignores taps until stopTimer clears it.
     */
    private var isTimerStart = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A countdown still running must not tick on after the screen is gone.
        stopTimer()
    }

    /**
     * 绑定监听
     */
    private fun setListener() {
        binding.phone.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                phone = if (s.isNullOrEmpty()) "" else s.toString()
                // A code belongs to the number it was sent to, so any edit to the phone drops it;
                // clearing the code field fires the code watcher, which refreshes the button
                // state.
                code = ""
                binding.code.setText("")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}
        })

        binding.sendCode.setOnClickListener {
            if (phone.isBlank()) {
                showToast(getString(R.string.toast_phone_empty))
                return@setOnClickListener
            }
            if (isTimerStart) return@setOnClickListener
            sendCode()
        }

        binding.code.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                code = if (s.isNullOrEmpty()) "" else s.toString()
                changeSaveButtonState()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}
        })

        binding.password.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                secondPassword = if (s.isNullOrEmpty()) "" else s.toString()
                changeSaveButtonState()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}
        })

        binding.repeatPassword.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                reSecondPassword = if (s.isNullOrEmpty()) "" else s.toString()
                changeSaveButtonState()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}
        })

        binding.buttonView.setOnClickListener {
            forgetPassword()
        }
    }


    /**
     * 更改保存按钮状态
     */
    private fun changeSaveButtonState() {
        // For example, phone, code and the passwords "abc" and "abc" activate the button, while
        // "abc" and "abd" disable it.
        if (phone.isNotBlank() && code.isNotBlank() && secondPassword.isNotBlank() && reSecondPassword.isNotBlank() && secondPassword == reSecondPassword) {
            binding.buttonView.active()
        } else {
            binding.buttonView.disabled()
        }
    }

    /**
     * 找回密码
     */
    private fun forgetPassword() {
        // The button's enabled state is not relied on here, so the checks run again in the order
        // the user fills the form, and only the first failing one is reported.
        if (phone.isBlank()) {
            showToast(getString(R.string.toast_phone_empty))
            return
        }
        if (code.isBlank()) {
            showToast(getString(R.string.toast_code_empty))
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

        val params = hashMapOf<String, String>()
        params["phone"] = phone
        params["code"] = code
        params["secondPassword"] = secondPassword
        params["reSecondPassword"] = reSecondPassword

        passwordModel.reset(true, params) { isSuccess, error ->
            if (isSuccess) {
                showToast(getString(R.string.toast_save_success))
                finish()
            } else {
                // A failure message from the model takes precedence over the generic save failure
                // text.
                showToast(error?.message ?: getString(R.string.toast_save_fail))
            }
        }
    }

    /**
     * 开始计时
     */
    private fun startTimer(seconds: Int = 60) {
        // Any earlier countdown is cancelled first, so only one timer ticks at a time.
        stopTimer()
        timerTask = object : TimerTask() {
            override fun run() {
                // Timer runs its tasks on a background thread, so each tick hops to the UI thread
                // before touching views.
                runOnUiThread {
                    updateBySecond()
                }
            }
        }
        timer = Timer()
        // The first tick fires at once. It is posted to the UI thread, so it runs after the line
        // below sets second, and a 60 second countdown first shows 59.
        timer?.schedule(timerTask, 0, 1000)

        isTimerStart = true
        second = seconds
    }

    /**
     * 停止倒计时
     */
    private fun stopTimer() {
        timerTask?.cancel()
        timer?.cancel()

        timer = null
        timerTask = null
        isTimerStart = false

        // Restores the send button's normal label, whether the countdown finished or the screen is
        // closing.
        binding.sendCode.text = context.getString(R.string.send_code)
    }

    /**
     * 根据second更该组件信息
     */
    private fun updateBySecond() {
        // The replace below fills the "{time}" slot, so with second at 59 the button reads the
        // resend text with "(59)". It reaches 0 after 60 ticks and then stops.
        second--
        binding.sendCode.text = context.getString(R.string.resend).replace("{time}", "($second)")
        if (second <= 0) {
            stopTimer()
        }
    }


    /**
     * 发送验证码
     */
    private fun sendCode() {
        val currentTime = Calendar.getInstance().timeInMillis / 1000
        val sendCodeTime = ValueStorageModel.getInstance().sendCodeTime
        // A stored send time of 0 means no code was sent yet. Within 60 seconds of the last send,
        // no new request is made and only the countdown resumes with the time left, e.g. sent at
        // 1000, now 1040 gives 1000 + 60 - 1040 = 20.
        if (sendCodeTime != 0L && currentTime <= sendCodeTime + 60) {
            startTimer((sendCodeTime + 60 - currentTime).toInt())
            return
        }

        val model = LoginModel()
        model.sendCode(true, phone) { isSuccess, error ->
            if (isSuccess) {
                // The send time is stored only after the server accepts the request, so a failed
                // send does not block a retry.
                ValueStorageModel.getInstance().sendCodeTime = currentTime
                startTimer()
                showToast(context.getString(R.string.toast_send_code_success))
            } else {
                showToast(error?.message ?: context.getString(R.string.toast_send_code_fail))
            }
        }
    }
}
