/*
 * Tests the account page against a local stub server: before each test the server starts and a
 * user logs in. The page is then opened from the profile tab by tapping its row, and the test taps
 * rows, answers dialogs and waits for the values the page fills in from requests. Results are
 * checked on the page, in UserModel, and by asking the stub server through the app's own models,
 * so a test passes only when the local state and the server agree. The server is stopped after
 * every test.
 */
package cn.ralvovex.bodyknows.pages.mine

import android.content.Intent
import android.view.View
import android.widget.EditText
import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.TestSupport
import cn.ralvovex.bodyknows.dialogs.CodeDialog
import cn.ralvovex.bodyknows.dialogs.ConfirmDialog
import cn.ralvovex.bodyknows.dialogs.PhoneChangeDialog
import cn.ralvovex.bodyknows.models.UserModel
import cn.ralvovex.bodyknows.models.ValueStorageModel
import cn.ralvovex.bodyknows.pages.main.MainActivity
import cn.ralvovex.bodyknows.pages.mine.MinePages.dialog
import cn.ralvovex.bodyknows.pages.mine.MinePages.open
import cn.ralvovex.bodyknows.pages.mine.MinePages.row
import cn.ralvovex.bodyknows.pages.mine.MinePages.toast
import cn.ralvovex.bodyknows.pages.mine.MinePages.value
import cn.ralvovex.bodyknows.widget.VerificationCodeView
import cn.ralvovex.bodyknows.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** The account page: bound phone and WeChat, change of phone, WeChat bind and unbind, log out, account deletion. */
@RunWith(RobolectricTestRunner::class)
class AccountSettingActivityTest {
    @Before fun start() {
        TestSupport.startServer()
        TestSupport.login()
        // A zero send time means no code was sent recently, so the change of phone can ask for a
        // code at once instead of running into the resend countdown.
        ValueStorageModel.getInstance().sendCodeTime = 0
    }

    @After fun stop() = TestSupport.stopServer()

    private fun account() = open<AccountSettingActivity>(MinePages.mine(), R.string.setting_label_account)

    /**
     * Presses the query button of the latest ConfirmDialog; the phone row, the WeChat unbind and
     * the account deletion each ask for this before acting.
     */
    private fun confirm() = dialog<ConfirmDialog>().findViewById<View>(R.id.query).performClick()

    @Test
    fun changesThePhone() {
        val page = account()
        val phone = row(page, R.string.phone_number)
        // The row is filled by a request, so the test waits for the number the login left bound
        // instead of reading it at once.
        TestSupport.waitUntil("bound phone") { value(phone) == "13800000001" }

        phone.performClick()
        confirm()
        val change = dialog<PhoneChangeDialog>()
        change.findViewById<EditText>(R.id.phone).setText("13800000002")
        change.findViewById<View>(R.id.button_view).performClick()
        TestSupport.waitUntil("code sent") { StubServer.lastCode("13800000002") != null }
        val codeView = dialog<CodeDialog>().findViewById<VerificationCodeView>(R.id.code_view)
        (codeView.getChildAt(0) as EditText).setText(StubServer.lastCode("13800000002"))
        TestSupport.waitUntil("new phone shown") { value(phone) == "13800000002" }
    }

    @Test
    fun bindsAndUnbindsWechat() {
        val page = account()
        val wechat = row(page, R.string.wechat)
        TestSupport.waitUntil("unbound WeChat") { value(wechat) == page.getString(R.string.bind_not_bind) }

        // WeChat is a host these machines lack: its answer to the auth request arrives through WXEntryActivity.
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
        // The response carries only an auth code; the app passes it to the server, and the row
        // showing the bound name proves the bind went through.
        entry.onResp(SendAuth.Resp().apply { code = "wx-code-1" })
        TestSupport.waitUntil("bound WeChat") { value(wechat) == "微信用户" }
        assertEquals(page.getString(R.string.bind_success), toast())

        // Tapping a bound WeChat row asks to unbind; confirming turns the row back to the
        // not-bound text and shows the unbind toast.
        wechat.performClick()
        confirm()
        TestSupport.waitUntil("unbound again") { value(wechat) == page.getString(R.string.bind_not_bind) }
        assertEquals(page.getString(R.string.unbind_success), toast())
    }

    @Test
    fun logsOut() {
        // Any nonzero check time, so the later assertion proves that logging out resets it to 0.
        ValueStorageModel.getInstance().passwordCheckTime = 1
        val page = account()
        page.findViewById<View>(R.id.log_out).performClick()
        TestSupport.waitUntil("home") { shadowOf(page).peekNextStartedActivity() != null }

        val home = shadowOf(page).nextStartedActivity
        assertEquals(MainActivity::class.java.name, home.component!!.className)
        // Both flags together start home in a new task and drop every older Activity, the account
        // page included, so back cannot return to it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, home.flags)
        assertFalse(UserModel.getInstance().isLogined())
        assertEquals(0L, ValueStorageModel.getInstance().passwordCheckTime)
        // The server has ended the session too.
        var answer: Boolean? = null
        // The old session asks for user info; false means the server no longer accepts it.
        UserModel.getInstance().fetchUserInfo(false) { ok, _, _ -> answer = ok }
        TestSupport.waitUntil("user info") { answer != null }
        assertFalse(answer!!)
    }

    @Test
    fun logOutWithoutTheServerStillLogsOutHere() {
        val page = account()
        // With the server gone the log-out request fails; the test waits for whatever toast the
        // failure shows, then checks that the user is logged out locally anyway and that no home
        // page was started.
        StubServer.stop()
        page.findViewById<View>(R.id.log_out).performClick()
        TestSupport.waitUntil("answer") { toast() != null }
        assertFalse(UserModel.getInstance().isLogined())
        assertEquals(null, shadowOf(page).nextStartedActivity)
    }

    @Test
    fun deletesTheAccount() {
        // Account deletion is two pages deep: the More row on the account page, then the log-off
        // row on that page.
        val more = open<AccountMoreActivity>(account(), R.string.more)
        val logOff = open<LogOffActivity>(more, R.string.log_off)
        logOff.findViewById<View>(R.id.log_off).performClick()
        confirm()
        TestSupport.waitUntil("home") { shadowOf(logOff).peekNextStartedActivity() != null }

        // Back at home the server no longer knows the account: the app ends up logged out.
        Robolectric.buildActivity(MainActivity::class.java, shadowOf(logOff).nextStartedActivity).setup()
        // MainActivity is built from the intent the log-off page started; it asks the server for
        // an account that is gone, so UserModel ends up logged out.
        TestSupport.waitUntil("logged out") { !UserModel.getInstance().isLogined() }
    }
}
