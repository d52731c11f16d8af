/*
 * Shows the second-password switch and keeps it in line with the flags in UserModel. setCheckState
 * copies secondPasswordOpen into the switch and shows the edit and forget entries only when the
 * password is both open and set. It posts PasswordOpenEvent on every call after the first. A click
 * is routed by the switch's new state: closing a set password goes through a confirmation dialog,
 * opening an unset one goes to NewPasswordActivity, and anything else goes straight to the server.
 */
package cn.ralvovex.bodyknows.pages.mine

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View

import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.databinding.ActivityPasswordSettingBinding
import cn.ralvovex.bodyknows.dialogs.PasswordCloseDialog
import cn.ralvovex.bodyknows.entitys.PasswordOpenEvent
import cn.ralvovex.bodyknows.models.PasswordModel
import cn.ralvovex.bodyknows.models.UserModel
import cn.ralvovex.bodyknows.pages.base.FullScreenActivity

import org.greenrobot.eventbus.EventBus

class PasswordSettingActivity : FullScreenActivity() {
    private val TAG = "PasswordSettingActivity"
    internal val binding by lazy { ActivityPasswordSettingBinding.inflate(layoutInflater) }
    private val context by lazy { this }
    private val passwordModel = PasswordModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //显示图形
        setContentView(binding.root)

        setCheckState()

        setListener()
    }

    private var isCreated = false

    private fun setListener() {
        // One dialog is built and reused; callback type 1 confirms the close, and any other type
        // puts the switch back on.
        val dialog = PasswordCloseDialog(context)
        dialog.setCallBack { type, _ ->
            Log.d(TAG, "setListener: $type")
            if (type == 1) {
                UserModel.getInstance().secondPasswordOpen = false
                setCheckState()
            } else {
                binding.passwordSwitch.isChecked = true
            }
        }
        binding.passwordSwitch.setOnClickListener {
            if(!binding.passwordSwitch.isChecked && UserModel.getInstance().secondPasswordSet) {
                dialog.show()
                return@setOnClickListener
            }
            if(binding.passwordSwitch.isChecked && !UserModel.getInstance().secondPasswordSet){
                // The switch stays checked here; onResume resyncs it from UserModel when the user
                // comes back, whether or not a password was saved.
                context.startActivity(Intent(context,NewPasswordActivity::class.java))
                return@setOnClickListener
            }
            passwordModel.open(binding.passwordSwitch.isChecked.toString(), "") { success, error ->
                if (success) {
                    UserModel.getInstance().secondPasswordOpen = binding.passwordSwitch.isChecked
                    setCheckState()
                } else {
                    showToast(error?.message ?: getString(R.string.toast_save_fail))
                    // The click has already toggled the switch, so a failure flips it back to its
                    // state before the click.
                    binding.passwordSwitch.isChecked = !binding.passwordSwitch.isChecked
                }

            }
        }
    }

    override fun onResume() {
        super.onResume()
        setCheckState()
    }

    internal fun setCheckState() {
        val userData = UserModel.getInstance()
        binding.passwordSwitch.isChecked = userData.secondPasswordOpen

        // The first call comes from onCreate and only sets the flag; onResume follows it at once,
        // so that call already posts the event.
        if(isCreated) {
            EventBus.getDefault().post(PasswordOpenEvent())
        }else{
            isCreated = true
        }

        if (!userData.secondPasswordOpen) {
            binding.editPassword.visibility = View.GONE
            binding.forgetPassword.visibility = View.GONE
        } else {
            if (userData.secondPasswordSet) {
                binding.editPassword.visibility = View.VISIBLE
                binding.forgetPassword.visibility = View.VISIBLE
            } else {
                binding.editPassword.visibility = View.GONE
                binding.forgetPassword.visibility = View.GONE
            }
        }
    }
}
