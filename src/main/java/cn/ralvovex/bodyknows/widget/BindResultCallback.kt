/*
 * Handles the result of a bind lookup for a SettingItem, called as a three-argument function with
 * success, result and error. On success with an account name, it opens the page that
 * targetPageEnum names. On success with no name, it shows a ConfirmDialog, and when that reports
 * status 1 it opens a PhoneChangeDialog. On failure it shows a toast.
 */
package cn.ralvovex.bodyknows.widget

import android.content.Intent

import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.dialogs.ConfirmDialog
import cn.ralvovex.bodyknows.dialogs.PhoneChangeDialog
import cn.ralvovex.bodyknows.entitys.api.Bind
import cn.ralvovex.bodyknows.enums.TargetPageEnum

internal class BindResultCallback(
    private val item: SettingItem,
    private val targetPageEnum: TargetPageEnum
) :
    Function3<Boolean, Bind?, Error?, Unit> {
    override fun invoke(success: Boolean, result: Bind?, error: Error?) {
        if (success) {
            // A null result, account or name gives null here, which isNullOrBlank treats like an
            // empty or whitespace-only name.
            val account = result?.account?.name
            if (account.isNullOrBlank()) {
                //没有绑定手机号
                val dialog = ConfirmDialog(item.context)
                dialog.setCallBack { status, _ ->
                    if (status == 1) {
                        // The empty string goes to the PhoneChangeDialog constructor, and its
                        // no-op callback ignores whatever it reports.
                        val phoneChangeDialog = PhoneChangeDialog(item.context, "")
                        phoneChangeDialog.setCallBack { _, _ -> }.show()
                    }
                }
                dialog.show()
                dialog.hideCancel()
                val promptText = item.context.getString(R.string.bind_tip)
                val tipText = item.context.getString(R.string.bind_password_tip)
                dialog.setText(promptText, tipText, "", item.context.getString(R.string.bind_goto))
            } else {
                // Starts the Activity class held in targetPageEnum.targetPage, using the item's
                // context.
                item.context.startActivity(Intent(item.context, targetPageEnum.targetPage))
            }
        } else {
            // On failure with no message a plain failure text shows.
            item.showToast(error?.message ?: item.context.getString(R.string.toast_fetch_user_fail))
        }
    }
}
