/*
 * Collects a nickname plus the gender and birthday selections into one map and saves it as the
 * user profile. onCreate inflates the layout and calls setListener, which seeds the map from the
 * stored user and from the widgets' current selections. The text watcher and the widget listeners
 * keep the map up to date. On save, the app version is added and the map goes to
 * UserModel.profile. Only a successful reply updates the local user, posts UpdateUserInfoEvent,
 * fires the dialog callback and dismisses.
 */
package cn.ralvovex.bodyknows.dialogs

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.databinding.DialogUserInfoStepBinding
import cn.ralvovex.bodyknows.entitys.FormSelectItem
import cn.ralvovex.bodyknows.entitys.UpdateUserInfoEvent
import cn.ralvovex.bodyknows.models.UserModel
import cn.ralvovex.bodyknows.models.ValueStorageModel
import cn.ralvovex.bodyknows.widget.BaseWidget
import org.greenrobot.eventbus.EventBus

class UserInfoStepDialog(context: Context) : BaseDialog(context, null, 0.5f) {
    private lateinit var binding: DialogUserInfoStepBinding
    private val TAG = "UserInfoStepDialog"
    private val nickNameKey = "nickName"
    /**
     * Request body for profile and then for updateUserInfo; keys are nickName, birthday, gender,
     * appVersion and any field a widget reports.
     */
    val params = hashMapOf<String, String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogUserInfoStepBinding.inflate(layoutInflater)
        setContentView(binding.root)
        this.setCanceledOnTouchOutside(true)
        this.setCancelable(true)


        setListener()
        // This flag is set on every creation, even if the user closes the dialog without saving.
        ValueStorageModel.getInstance().userInfoShowed = true


    }

    private fun setListener() {
        // Seeded with an empty string so the save guard sees a blank name until one exists; a
        // stored nickname that isn't blank is prefilled and enables save.
        params[nickNameKey] = ""
        val nickName = UserModel.getInstance().nickName
        if (!nickName.isNullOrBlank()) {
            params[nickNameKey] = nickName.toString()
            binding.name.setText(nickName)
            binding.save.active()
        }

        // Listeners go on before the initial reads, so any later change a widget reports
        // overwrites these keys.
        bindEvents(binding.gender, binding.birthday)

        // The current selections are stored up front so that fields the user never touches are
        // still sent.
        params["birthday"] = binding.birthday.getSelect()
        params["gender"] = binding.gender.getSelect()

        binding.name.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Blank text only disables the button; the last non-blank name stays in params.
                if (s.isNullOrBlank()) {
                    binding.save.disabled()
                } else {
                    params[nickNameKey] = s.toString()
                    binding.save.active()
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        binding.save.setOnClickListener {
            if (!params[nickNameKey].isNullOrBlank()) {

                val packageManager = context.packageManager
                val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
                val appVersion = packageInfo.versionName
                params["appVersion"] = appVersion

                // The map is passed as it is now, with appVersion added; the local user is updated
                // only after the server reports success.
                UserModel.getInstance().profile(params) { success, error ->
                    if (success) {
                        showToast(context.getString(R.string.toast_save_success))
                        UserModel.getInstance().updateUserInfo(params)
                        EventBus.getDefault().post(UpdateUserInfoEvent())

                        // Result code 1 with an empty message goes to the BaseDialog callback
                        // before dismissing.
                        callback?.invoke(1, "")
                        dismiss()
                    } else {
                        showToast(
                            error?.message
                                ?: context.getString(R.string.toast_save_fail)
                        )
                    }
                }
            } else {
                showToast(context.getString(R.string.toast_nickname_empty))
            }
        }
    }

    private fun bindEvents(vararg widgets: BaseWidget) {
        widgets.forEach {
            it.setOnFilterQueryListener(object : BaseWidget.IFilterQueryListener {
                override fun onFilterQueryListener(data: Any?) {
                    // The cast assumes each bound widget sends a FormSelectItem; its field becomes
                    // the map key, so a repeated field replaces the earlier value.
                    val item = data as FormSelectItem
                    Log.d(TAG, "onFilterQueryListener: ${item.field}--${item.value}")
                    params[item.field] = item.value
                }

                override fun onFilterShareListener(data: Any?) {
                }
            })
        }
    }

}
