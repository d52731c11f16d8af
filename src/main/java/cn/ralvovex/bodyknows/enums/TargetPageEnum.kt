/*
 * Ties each target name to a page class from the agreement and mine packages, so code holding a
 * constant reaches its page through targetPage. Thirteen constants map to thirteen distinct
 * classes, so no two targets share a page.
 */
package cn.ralvovex.bodyknows.enums

import cn.ralvovex.bodyknows.pages.agreement.PrivacyAgreementActivity
import cn.ralvovex.bodyknows.pages.agreement.UserAgreementActivity
import cn.ralvovex.bodyknows.pages.agreement.WidgetHelpActivity
import cn.ralvovex.bodyknows.pages.mine.AccountMoreActivity
import cn.ralvovex.bodyknows.pages.mine.AccountSettingActivity
import cn.ralvovex.bodyknows.pages.mine.EditPasswordActivity
import cn.ralvovex.bodyknows.pages.mine.FeedbackActivity
import cn.ralvovex.bodyknows.pages.mine.ForgetPasswordActivity
import cn.ralvovex.bodyknows.pages.mine.LogOffActivity
import cn.ralvovex.bodyknows.pages.mine.MessageActivity
import cn.ralvovex.bodyknows.pages.mine.NewPasswordActivity
import cn.ralvovex.bodyknows.pages.mine.PasswordSettingActivity
import cn.ralvovex.bodyknows.pages.mine.RemindActivity

/**
 * targetPage is typed Class<*> and is var, so the compiler does not check what kind of class it
 * holds, and reassigning it changes the page for every caller.
 */
enum class TargetPageEnum(var targetPage: Class<*>) {
    ACCOUNT(AccountSettingActivity::class.java),
    PASSWORD(PasswordSettingActivity::class.java),
    NEW_PASSWORD(NewPasswordActivity::class.java),
    EDIT_PASSWORD(EditPasswordActivity::class.java),
    FORGET_PASSWORD(ForgetPasswordActivity::class.java),
    REMIND(RemindActivity::class.java),
    FEEDBACK(FeedbackActivity::class.java),
    NOTIFY(MessageActivity::class.java),
    USER_AGREEMENT(UserAgreementActivity::class.java),
    PRIVACY_POLICY(PrivacyAgreementActivity::class.java),
    WID_GET(WidgetHelpActivity::class.java),
    MORE(AccountMoreActivity::class.java),
    LOG_OFF(LogOffActivity::class.java),
}
