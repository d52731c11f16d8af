/*
 * Shows an account deletion screen whose single button opens a confirmation dialog. Only a dialog
 * status of 1 calls BindModel.writeOff. On success, a LogoutSuccessEvent is posted on the default
 * EventBus, and the app restarts at MainActivity in a fresh task.
 */
package cn.ralvovex.bodyknows.pages.mine

import android.content.Intent
import android.os.Bundle

import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.databinding.ActivityLogOffBinding
import cn.ralvovex.bodyknows.dialogs.ConfirmDialog
import cn.ralvovex.bodyknows.entitys.LogoutSuccessEvent
import cn.ralvovex.bodyknows.models.BindModel
import cn.ralvovex.bodyknows.pages.base.FullScreenActivity
import cn.ralvovex.bodyknows.pages.main.MainActivity

import org.greenrobot.eventbus.EventBus

class LogOffActivity : FullScreenActivity() {
    private val TAG = "LogOffActivity"
    private val binding by lazy { ActivityLogOffBinding.inflate(layoutInflater) }
    private val context by lazy { this }
    val bindModel = BindModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        init()
        setListener()
    }

    /**
     * 绑定监听
     */
    private fun setListener() {
        // The button is made active from the start, since the screen has no input to wait for.
        binding.logOff.active()
        binding.logOff.setOnClickListener {
            val dialog = ConfirmDialog(context).apply {
                setCallBack { status, _ ->
                    if (status == 1) {
                        bindModel.writeOff(true) { isSuccess, error ->
                            if (isSuccess) {
                                // The event is posted before navigating, so subscribers can react
                                // to the logout before MainActivity takes over.
                                EventBus.getDefault().post(LogoutSuccessEvent())
                                backToHome()
                            } else {
                                showToast(error?.message ?: getString(R.string.toast_logout_fail))
                            }
                        }
                    }
                }
            }
            dialog.show()

            val title = getString(R.string.log_off_tip)
            val content = getString(R.string.log_off_tip_content)
            // The title and message are set after show() has been called.
            dialog.setText(title, content)
        }
    }

    /**
     * 回到首页
     */
    fun backToHome() {
        val intent = Intent(context, MainActivity::class.java)
        // Together these flags clear the existing task and start MainActivity in a new one, so the
        // user cannot go back to screens from the deleted account.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
        // Passing 0 for both animations makes the switch to the home screen instant.
        context.overridePendingTransition(0, 0)
    }

    /**
     * 数据初始化
     */
    private fun init() {

    }
}
