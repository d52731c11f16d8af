/*
 * Asks the user for a verification code for the given phone, requesting one through LoginModel as
 * soon as the dialog is created. A 60-second resend cooldown is kept in
 * ValueStorageModel.sendCodeTime as epoch seconds, so reopening the dialog during the cooldown
 * resumes the countdown instead of sending again. A java.util.Timer ticks every second, and each
 * tick is posted to the main thread to update the send button. The completed code goes to phone
 * login when no user is logged in and to a phone change otherwise. Success reports 1 through
 * callback, and the back button reports 0.
 */
package cn.ralvovex.bodyknows.dialogs

import android.content.Context
import android.os.Bundle

import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.App
import cn.ralvovex.bodyknows.databinding.DialogCodeBinding
import cn.ralvovex.bodyknows.models.BindModel
import cn.ralvovex.bodyknows.models.LoginModel
import cn.ralvovex.bodyknows.models.UserModel
import cn.ralvovex.bodyknows.models.ValueStorageModel
import cn.ralvovex.bodyknows.widget.VerificationCodeView

import java.util.Calendar
import java.util.Timer
import java.util.TimerTask

/**
 * 验证码对话框
 *
 */
class CodeDialog(context: Context, private var phone: String): BaseDialog(context, null, 0.5f),
    VerificationCodeView.IVerificationCodeView {
    private lateinit var binding: DialogCodeBinding
    private val TAG = "CodeDialog"
    /**
     * True while the countdown runs; the send button ignores clicks meanwhile.
     */
    private var isTimerStart = false
    /**
     * Seconds left in the countdown; each tick lowers it before showing it.
     */
    private var second = 60
    /**
     * Set while a send or a cooldown restore is in progress, so overlapping calls return at once.
     */
    private var sending = false
    private var timer: Timer? = null
    private var timerTask: TimerTask? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogCodeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Back key and outside touches do nothing; only the back button or a successful login or
        // change closes the dialog.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        sendCode()
        setListener()
    }

    private fun setListener() {
        binding.codeView.setDelegate(this)
        binding.btnBack.setOnClickListener {
            callback?.invoke(0, "")
            dismiss()
        }
        binding.save.setOnClickListener {
            if(!isTimerStart) {
                sendCode()
            }
        }
    }

    /**
     * Cancels any running timer first so only one ever ticks; start is the count before the first
     * decrement.
     */
    private fun startTimer(start: Int = 60) {
        stopTimer()
        second = start
        timerTask = object: TimerTask() {
            override fun run() {
                binding.root.post {
                    updateBySecond()
                }
            }
        }
        timer = Timer().also {
            // Ticks at once and then every second on the timer thread, each posted to the main
            // thread before touching views; updateBySecond lowers the count on the first tick too.
            it.schedule(timerTask, 0, 1000)
        }
        isTimerStart = true
        binding.save.disabled()
    }

    /**
     * Restores the button label to send_code, so a finished countdown leaves the plain send text.
     */
    private fun stopTimer() {
        timerTask?.cancel()
        timer?.cancel()
        timer = null
        timerTask = null
        isTimerStart = false
        binding.save.setText(context.getString(R.string.send_code))
    }

    /**
     * With start 60 the first tick shows (59); on reaching 0 the timer stops and the button is
     * enabled again.
     */
    private fun updateBySecond() {
        second --
        binding.save.setText(context.getString(R.string.resend).replace("{time}",
            "(${second})"
        ))
        binding.save.disabled()
        // A start of 1 reaches 0 on the first tick and stops immediately.
        if(second <= 0) {
            stopTimer()
            binding.save.active()
        }
    }

    private fun sendCode() {
        if(!sending) {
            sending = true
            App.showLoading()
            val nowTime = Calendar.getInstance().timeInMillis / 1000
            val time = ValueStorageModel.getInstance().sendCodeTime
            // Zero means no send is recorded, since a successful login resets it. Example: stored
            // 1000 and now 1050 passes 1050 <= 1059, so the countdown starts at 10 and shows 9
            // down to 1.
            if(time != 0L && nowTime <= time + 59) {
                startTimer((time + 60 - nowTime).toInt())
                App.dismissLoading()
                sending = false
            }else {
                LoginModel().sendCode(false, phone) { success, e ->
                    App.dismissLoading()
                    sending = false
                    if (success) {
                        // The time is stored only on success, so a failed request leaves no
                        // cooldown.
                        ValueStorageModel.getInstance().sendCodeTime = nowTime
                        startTimer()
                        showToast(context.getString(R.string.toast_send_code_success))
                    } else {
                        showToast(
                            e?.message ?: context.getString(R.string.toast_send_code_fail))
                    }
                }
            }
        }
    }

    /**
     * Fetches user info after a successful login and closes once that returns, whatever its
     * result.
     */
    private fun login(code: String) {
        val model = LoginModel()
        App.showLoading()
        model.phoneLogin(false, phone, code) { success, e ->
            if(success) {
                UserModel.getInstance().fetchUserInfo(false) { _, _, _ ->
                    App.dismissLoading()
                    showToast(context.getString(R.string.toast_login_success))
                    // Clears the cooldown so the next code dialog sends at once.
                    ValueStorageModel.getInstance().sendCodeTime = 0
                    callback?.invoke(1, "")
                    dismiss()
                }
            }else {
                App.dismissLoading()
                showToast(e?.message
                    ?: context.getString(R.string.toast_login_fail))
            }
        }
    }

    private fun changePhone(code: String) {
        BindModel().changePhone(true, phone, code) { success, e ->
            if (success) {
                showToast(context.getString(R.string.toast_bind_success))
                callback?.invoke(1, "")
                dismiss()
            } else showToast(
                e?.message ?: context.getString(R.string.toast_bind_fail))
        }
    }

    /**
     * A null code only shows a toast; otherwise the login state picks login or phone change.
     */
    override fun onInputComplete(code: String?) {
        if(code != null) {
            if(!UserModel.getInstance().isLogined()) {
                login(code)
            }else {
                changePhone(code)
            }
        }else {
            showToast(context.getString(R.string.toast_code_empty))
        }
    }
}
