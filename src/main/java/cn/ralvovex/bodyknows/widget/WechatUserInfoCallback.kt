/*
 * A two-argument callback for a SettingItem. On status 1 it refetches user info through UserModel.
 * When the fetch returns, it shows a UserInfoStepDialog if the user has no birthday and the
 * userInfoShowed flag in ValueStorageModel is false.
 */
package cn.ralvovex.bodyknows.widget

import android.util.Log

import cn.ralvovex.bodyknows.dialogs.UserInfoStepDialog
import cn.ralvovex.bodyknows.models.UserModel
import cn.ralvovex.bodyknows.models.ValueStorageModel

internal class WechatUserInfoCallback(private val item: SettingItem) :
    Function2<Int, Any?, Unit> {
    /**
     * Acts only when status is 1; any other status, and data, are ignored.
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
                    // Both values are read from singletons after the fetch, so this check runs
                    // whether or not the fetch succeeded, and it ignores userInfo.
                    if (!UserModel.getInstance().hasBirthday && !ValueStorageModel.getInstance().userInfoShowed) {
                        // The new dialog takes the place of any dialog the item held before, and
                        // its callback does nothing.
                        item.userInfoStepDialog = UserInfoStepDialog(item.context).apply {
                            setCallBack { _, _ -> }
                        }
                        item.userInfoStepDialog.show()
                    }
                }
        }
    }
}
