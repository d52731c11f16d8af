/*
 * init inflates the row, reads the label, colour, badge and target page from attributes, and adds
 * a click listener only for a valid target. open() settles each click in order: the agreement and
 * widget-help pages start directly, a logged-out user gets the login dialog with a
 * WechatUserInfoCallback, the password page goes through BindModel.userInfo with a
 * BindResultCallback, and any other page starts its activity.
 */
package cn.ralvovex.bodyknows.widget

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.dialogs.LoginStepDialog
import cn.ralvovex.bodyknows.dialogs.UserInfoStepDialog
import cn.ralvovex.bodyknows.enums.TargetPageEnum
import cn.ralvovex.bodyknows.models.BindModel
import cn.ralvovex.bodyknows.models.UserModel

/**
 * Settings row with a label, a value and a badge (notifyNum > 0). A row with targetPage opens that
 * page on click; pages other than the agreements and the widget help ask for login first, and the
 * second-password page also for a bound phone. The targetPage attribute holds the
 * TargetPageEnum ordinal.
 */
class SettingItem(context: Context, attrs: AttributeSet?) : BaseWidget(context, attrs) {

    val TAG = "SettingItem"
    private val binding by lazy(SettingItemBindingFactory(context))
    private val bindModel = BindModel()
    lateinit var userInfoStepDialog: UserInfoStepDialog

    init {
        // The inflated root fills this row in both directions.
        addView(binding.root, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
        val a = context.obtainStyledAttributes(attrs, R.styleable.SettingItem)
        binding.label.text = a.getString(R.styleable.SettingItem_text)
        // Without the attribute the label keeps the colour from its layout.
        if (a.hasValue(R.styleable.SettingItem_textColor)) {
            binding.label.setTextColor(a.getColor(R.styleable.SettingItem_textColor, 0))
        }
        setNotifyNum(a.getInt(R.styleable.SettingItem_notifyNum, 0))
        // -1 marks a row with no target page, which then gets no click listener. A set value
        // indexes TargetPageEnum.values(), e.g. 0 opens the first constant.
        val targetPage = a.getInt(R.styleable.SettingItem_targetPage, -1)
        a.recycle()
        if (targetPage >= 0) {
            setOnClickListener { open(TargetPageEnum.values()[targetPage]) }
        }
    }

    fun setValue(text: String, color: Int) {
        binding.value.text = text
        binding.value.setTextColor(color)
    }

    fun setNotifyNum(num: Int) {
        // The text is set even when the badge is hidden, so 0 or a negative count hides it.
        binding.notify.text = num.toString()
        binding.notify.visibility = if (num > 0) View.VISIBLE else View.GONE
    }

    private fun open(targetPage: TargetPageEnum) {
        when {
            // These three pages open without login.
            targetPage == TargetPageEnum.USER_AGREEMENT || targetPage == TargetPageEnum.PRIVACY_POLICY || targetPage == TargetPageEnum.WID_GET ->
                context.startActivity(Intent(context, targetPage.targetPage))
            // The page is not opened here; what follows the login is up to WechatUserInfoCallback.
            !UserModel.getInstance().isLogined() -> LoginStepDialog(context).setCallBack(WechatUserInfoCallback(this)).show()
            // Only reached when logged in; the page is handed to BindResultCallback with the
            // result of the user-info request.
            targetPage == TargetPageEnum.PASSWORD -> bindModel.userInfo(true, BindResultCallback(this, targetPage))
            else -> context.startActivity(Intent(context, targetPage.targetPage))
        }
    }
}
