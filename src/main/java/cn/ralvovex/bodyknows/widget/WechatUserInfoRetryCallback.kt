/*
 * When status is 1, it refetches user info through UserModel. When the fetch callback runs, it
 * shows a UserInfoStepDialog only if the user still has no birthday and the stored userInfoShowed
 * flag is false. The new dialog is stored on the SettingItem, so the item always holds the latest
 * instance.
 */
package cn.ralvovex.bodyknows.widget

import android.util.Log

import cn.ralvovex.bodyknows.dialogs.UserInfoStepDialog
import cn.ralvovex.bodyknows.models.UserModel
import cn.ralvovex.bodyknows.models.ValueStorageModel

internal class WechatUserInfoRetryCallback(private val item: SettingItem) :
    Function2<Int, Any?, Unit> {
    /**
     * Same flow as WechatUserInfoCallback: only status == 1 triggers a refetch, without using cache.
     */
    override fun invoke(status: Int, data: Any?) {
        if (status == 1) {
            UserModel.getInstance()
                .fetchUserInfo(false) { success, userInfo, error ->
                    Log.d(
                        item.TAG,
                        "onWechatEvent: ${
                            UserModel.getInstance().hasBirthday
                        }"
                    )
                    // This depends on state left in UserModel and ValueStorageModel when the fetch
                    // ends, not on the success flag or the userInfo passed in.
                    if (!UserModel.getInstance().hasBirthday && !ValueStorageModel.getInstance().userInfoShowed) {
                        item.userInfoStepDialog = UserInfoStepDialog(item.context).apply {
                            // Ignores the result and data the dialog reports.
                            setCallBack { result, data -> }
                        }
                        item.userInfoStepDialog.show()
                    }
                }
        }
    }
}
