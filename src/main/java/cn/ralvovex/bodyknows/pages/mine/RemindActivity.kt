/*
 * Lets the user turn a daily reminder on or off and pick its hour from four fixed evening times,
 * keeping the screen in step with the server. A click on the switch or a pick in the time field
 * goes through RemindModel. UserModel is then refetched, and setCheckState copies its remindOpen
 * and remindTime back onto the widgets. onResume reads the notification permission into
 * notifyStatus, which gates the switch, and turns the reminder off on the server when that
 * permission is missing. The remindTime field holds the last non-empty time from the user record
 * and is resent when the switch is used.
 */
package cn.ralvovex.bodyknows.pages.mine

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.View
import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.databinding.ActivityRemindBinding
import cn.ralvovex.bodyknows.entitys.FormSelectItem
import cn.ralvovex.bodyknows.entitys.api.RecordSelectOption
import cn.ralvovex.bodyknows.models.RemindModel
import cn.ralvovex.bodyknows.models.UserModel
import cn.ralvovex.bodyknows.pages.base.FullScreenActivity
import cn.ralvovex.bodyknows.widget.BaseWidget
import com.hjq.permissions.XXPermissions

class RemindActivity : FullScreenActivity() {
    private val TAG = "RemindActivity"
    /**
     * Assigned only in onResume; while it is false, the switch cannot be turned on and shows the
     * settings toast instead.
     */
    private var notifyStatus = false
    private val remindModel = RemindModel()

    /**
     * Fallback time sent with a switch click until setCheckState copies a real value from the user
     * record.
     */
    var remindTime = "20:00"
    /**
     * Each option pairs a shown label with the HH:mm value that is sent to the server.
     */
    private val list = arrayListOf(
        RecordSelectOption("每晚 20:00", "20:00"),
        RecordSelectOption("每晚 21:00", "21:00"),
        RecordSelectOption("每晚 22:00", "22:00"),
        RecordSelectOption("每晚 23:00", "23:00"),
    )
    val binding by lazy {
        ActivityRemindBinding.inflate(layoutInflater)
    }
    private val context = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        binding.remindTime.setLabelColor(getColor(R.color.title))
        binding.remindTime.initSelect(getString(R.string.time), "remindTime", "dict", list)

        setCheckState()
        setListener()
    }

    private fun setListener() {
        binding.remindSwitch.setOnClickListener {
            if (notifyStatus) {
                // The click has already flipped isChecked, so the new state goes out as "true" or
                // "false", and a failure flips it back.
                remindModel.open(binding.remindSwitch.isChecked.toString()) { isSuccess, error ->
                    if (isSuccess) {
                        // Type 1 makes remindTime refetch the user even when the time is
                        // unchanged, so the switch ends up showing the saved state.
                        remindTime(remindTime, 1)
                    } else {
                        showToast(error?.message ?: getString(R.string.toast_save_fail))
                        binding.remindSwitch.isChecked = !binding.remindSwitch.isChecked
                    }
                }
            } else {
                showToast("请前往系统设置中打开 Bodyknows 的通知")
                binding.remindSwitch.isChecked = false
            }
        }

        binding.remindTime.setOnFilterQueryListener(object : BaseWidget.IFilterQueryListener {
            override fun onFilterQueryListener(obj: Any?) {
                // The picked item's value is one of the list's times, for example "22:00"; picking
                // the time that is already saved sends nothing.
                val item = obj as FormSelectItem
                remindTime(item.value, 0)
            }

            override fun onFilterShareListener(obj: Any?) {
            }
        })
    }

    override fun onResume() {
        super.onResume()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || context.applicationInfo.targetSdkVersion >= 33) {
            notifyStatus = XXPermissions.isGranted(context, Manifest.permission.POST_NOTIFICATIONS)
            if (!notifyStatus) {
                binding.textTip.visibility = View.VISIBLE
                // Without the permission, a checked reminder is closed on the server, and the
                // widgets are then reloaded from the refetched user.
                if (binding.remindSwitch.isChecked) {
                    remindModel.open("false") { isSuccess, error ->
                        if (isSuccess) {
                            UserModel.getInstance().fetchUserInfo(false) { isSuccess, data, error -> setCheckState() }
                        } else {
                            showToast(error?.message ?: getString(R.string.toast_save_fail))
                            binding.remindSwitch.isChecked = false
                        }
                    }
                }
            } else {
                binding.textTip.visibility = View.GONE
            }
        }
    }

    /**
     * type 0: 表示 修改时间 1：开关操作
     */
    fun remindTime(time: String, type: Int) {
        // Only a time that differs from the saved one is sent: with "21:00" saved and "22:00"
        // picked, edit runs, then the user is refetched and the widgets redrawn.
        if (time != UserModel.getInstance().remindTime) {
            remindModel.edit(false, time) { isSuccess, error ->
                if (isSuccess) {
                    UserModel.getInstance().fetchUserInfo(false) { isSuccess, data, error -> setCheckState() }
                } else {
                    showToast(error?.message ?: getString(R.string.toast_save_fail))
                }
            }
        } else {
            // 只有开关操作需要刷新
            if (type == 1) {
                UserModel.getInstance().fetchUserInfo(false) { isSuccess, data, error -> setCheckState() }
            }
        }

    }

    fun setCheckState() {
        val user = UserModel.getInstance()
        binding.remindSwitch.isChecked = user.remindOpen

        // The stored time may be empty or the text "null"; then the previous value, at first
        // "20:00", is kept for the next switch click.
        if (!(user.remindTime.isBlank() || user.remindTime == "null")) {
            remindTime = user.remindTime
        }

        binding.remindTime.setValue(user.remindTime)
    }
}
