package cn.ralvovex.bodyknows.dialogs

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.doAfterTextChanged
import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.TestSupport
import cn.ralvovex.bodyknows.entitys.LoginSuccessEvent
import cn.ralvovex.bodyknows.models.UserModel
import cn.ralvovex.bodyknows.models.ValueStorageModel
import cn.ralvovex.bodyknows.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.time.Duration

/**
 * Phone login as the user goes through it: LoginStepDialog (phone, agreement box) -> CodeDialog (code sent, countdown,
 * code typed) -> logged in, and the refusals on the way.
 */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    /**
     * Eleven digits. The refusals test uses a ten-digit number as the malformed case.
     */
    private val phone = "13800000001"
    /**
     * Counted from LoginSuccessEvent. Registration in start and unregistration in stop keep a
     * finished test instance from receiving later events.
     */
    private var loggedIn = 0

    @Subscribe
    fun onLogin(ev: LoginSuccessEvent) {
        loggedIn++
    }

    @Before
    fun start() {
        TestSupport.startServer()
        // No code sent within the last minute: the stored send time outlives a test.
        ValueStorageModel.getInstance().sendCodeTime = 0
        EventBus.getDefault().register(this)
        // The device's own auto-login at start gives it a token.
        var done = false
        UserModel.getInstance().autoLogin { _, _ -> done = true }
        TestSupport.waitUntil("autoLogin") { done }
    }

    @After
    fun stop() {
        EventBus.getDefault().unregister(this)
        TestSupport.stopServer()
    }

    private fun loginDialog(phone: String, tick: Boolean): LoginStepDialog {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = LoginStepDialog(activity)
        dialog.show()
        dialog.findViewById<EditText>(R.id.phone).setText(phone)
        // performClick toggles the box, so it is clicked only when it should end up ticked.
        if (tick) dialog.findViewById<View>(R.id.check_box).performClick()
        dialog.findViewById<View>(R.id.button_view).performClick()
        return dialog
    }

    /**
     * Null when no CodeDialog has been shown; throws if more than one has.
     */
    private fun codeDialog() = ShadowDialog.getShownDialogs().filterIsInstance<CodeDialog>().singleOrNull()

    /** Types the code into the code view's input field, as the keyboard would. */
    private fun type(dialog: CodeDialog, code: String) {
        // Child 0 of the code view is the input field; child 1 holds the six boxes.
        dialog.findViewById<View>(R.id.code_view).let { (it as ViewGroup).getChildAt(0) as EditText }.setText(code)
    }

    @Test
    fun phoneLogin() {
        var result = -1
        val login = loginDialog(phone, true)
        login.setCallBack { code, _ -> result = code }
        val code = codeDialog()!!
        TestSupport.waitUntil("code sent") { StubServer.lastCode(phone) != null }
        // The countdown shows on the resend button, each tick set from the main thread as views require.
        val resend = code.findViewById<View>(R.id.save).findViewById<TextView>(R.id.button_view)
        var offMain = false
        // Flags any text change that runs on a thread other than the main looper.
        resend.doAfterTextChanged { offMain = offMain || Looper.myLooper() != Looper.getMainLooper() }
        TestSupport.waitUntil("countdown") { resend.text.contains("(58)") }
        assertFalse(offMain)

        type(code, StubServer.lastCode(phone)!!)
        // Requires both the dialog's callback result and exactly one login event.
        TestSupport.waitUntil("login") { result == 1 && loggedIn == 1 }
        assertTrue(UserModel.getInstance().isLogined())
        assertFalse(login.isShowing || code.isShowing)
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast())

        // The login bound the device: its next auto-login comes back logged in.
        var done = false
        // done takes the result, so a failed auto-login never ends the wait successfully.
        UserModel.getInstance().autoLogin { ok, _ -> done = ok }
        TestSupport.waitUntil("autoLogin") { done }
        assertTrue(UserModel.getInstance().isLogined())
    }

    @Test
    fun refusals() {
        // Empty or malformed phone, or the agreement left unticked: a message, and no code is sent.
        for ((number, tick, message) in listOf(
            Triple("", true, "请输入手机号"), Triple("1380000000", true, "手机号格式不正确"),
            Triple(phone, false, "请先阅读并同意用户协议和隐私政策"))) {
            // Dismissed each round so the next round starts from a fresh dialog.
            loginDialog(number, tick).dismiss()
            assertEquals(message, ShadowToast.getTextOfLatestToast())
            assertEquals(null, codeDialog())
        }
        // A wrong code is refused by the server and leaves the user logged out, the dialog open.
        val login = loginDialog(phone, true)
        val code = codeDialog()!!
        TestSupport.waitUntil("code sent") { StubServer.lastCode(phone) != null }
        // Picks whichever code differs from the one the server sent, so it is always wrong.
        type(code, if (StubServer.lastCode(phone) == "000000") "111111" else "000000")
        TestSupport.waitUntil("refusal") { ShadowToast.getTextOfLatestToast() == "验证码错误或已过期" }
        assertFalse(UserModel.getInstance().isLogined())
        assertTrue(code.isShowing)
        login.dismiss()
    }

    @Test
    fun codeBoxes() {
        loginDialog(phone, true)
        val code = codeDialog()!!
        shadowOf(Looper.getMainLooper()).idle()
        val boxes = code.findViewById<ViewGroup>(R.id.code_view).getChildAt(1) as ViewGroup
        // Only the box with the cursor looks focused, as digits are typed and deleted.
        fun focused() = (0 until 6).filter { boxes.getChildAt(it).background !== boxes.getChildAt(5).background }
        type(code, "12")
        assertEquals(listOf(2), focused())
        type(code, "1")
        assertEquals(listOf(1), focused())
        // Backing out before the whole code ends the cursor's blinking.
        code.findViewById<View>(R.id.btn_back).performClick()
        val cursor = boxes.getChildAt(1) as TextView
        val color = cursor.currentTextColor
        // If the cursor were still blinking, its colour would be expected to change within this
        // half second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(color, cursor.currentTextColor)
    }

    @Test
    fun wechatLogin() {
        var result = -1
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val login = LoginStepDialog(activity)
        login.setCallBack { code, _ -> result = code }
        login.show()
        login.findViewById<View>(R.id.check_box).performClick()
        // The WeChat button would open WeChat, which these machines lack; WeChat answers by starting
        // WXEntryActivity with the auth response, played here.
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java).create().get()
        entry.onResp(SendAuth.Resp().apply { code = "wx-code-1" })
        assertTrue(entry.isFinishing)
        TestSupport.waitUntil("login") { result == 1 && loggedIn >= 1 }
        assertTrue(UserModel.getInstance().isLogined())
        assertFalse(login.isShowing)
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast())
    }
}
