/*
 * Tests the second password across its settings pages and the tabs it guards. Before each test the
 * server starts, a user logs in, and the code-send time and last password check are zeroed, so no
 * resend countdown runs and no earlier check unlocks a tab. Helpers set a password up directly
 * through PasswordModel, fill several fields in one call, and ask the server whether a given
 * password is the current one. That way every change made through a page is checked against the
 * server, not just against the page.
 */
package cn.ralvovex.bodyknows.pages.mine

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import androidx.fragment.app.Fragment
import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.TestSupport
import cn.ralvovex.bodyknows.dialogs.PasswordCloseDialog
import cn.ralvovex.bodyknows.fragment.FragmentRecord
import cn.ralvovex.bodyknows.fragment.FragmentReport
import cn.ralvovex.bodyknows.models.PasswordModel
import cn.ralvovex.bodyknows.models.UserModel
import cn.ralvovex.bodyknows.models.ValueStorageModel
import cn.ralvovex.bodyknows.pages.main.MainActivity
import cn.ralvovex.bodyknows.pages.mine.MinePages.dialog
import cn.ralvovex.bodyknows.pages.mine.MinePages.open
import cn.ralvovex.bodyknows.pages.mine.MinePages.row
import cn.ralvovex.bodyknows.pages.mine.MinePages.start
import cn.ralvovex.bodyknows.pages.mine.MinePages.toast
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/** The second password: set, switched off and on, changed, reset by SMS code, and asked for by the record and report tabs. */
@RunWith(RobolectricTestRunner::class)
class PasswordSettingActivityTest {
    @Before fun start() {
        TestSupport.startServer()
        TestSupport.login()
        ValueStorageModel.getInstance().sendCodeTime = 0
        // Zero means no check has passed yet, so the record tab must ask for the password.
        ValueStorageModel.getInstance().passwordCheckTime = 0
    }

    @After fun stop() = TestSupport.stopServer()

    /**
     * Returns the controller rather than the Activity, so a test can pause and resume the page to
     * make it read its state again.
     */
    private fun settings() = MinePages.mine().let { mine ->
        start<PasswordSettingActivity>(mine) { row(mine, R.string.setting_label_password).performClick() }
    }

    /** Asks the server, through the app's model, whether [password] is the second password now. */
    private fun isPassword(password: String): Boolean {
        var answer: Boolean? = null
        // The check succeeds only when the password matches, so ok is the answer.
        PasswordModel().check(false, mapOf("secondPassword" to password)) { ok, _ -> answer = ok }
        TestSupport.waitUntil("check") { answer != null }
        return answer!!
    }

    /** A password already set and switched on, as NewPasswordActivity leaves it. */
    private fun passwordOn(password: String) {
        var done = false
        // The three requests run each inside the previous one's callback (set, then switch on,
        // then refresh UserModel), so the page opened next reads the switch as on; their results
        // are not checked.
        PasswordModel().new(false, mapOf("secondPassword" to password, "reSecondPassword" to password)) { _, _ ->
            PasswordModel().open("true", "") { _, _ -> UserModel.getInstance().fetchUserInfo(false) { _, _, _ -> done = true } }
        }
        TestSupport.waitUntil("password on") { done }
    }

    private fun fill(page: Activity, vararg fields: Pair<Int, String>) =
        fields.forEach { (id, text) -> page.findViewById<EditText>(id).setText(text) }

    @Test
    fun setsThePassword() {
        val controller = settings()
        val page = controller.get()
        val switch = page.findViewById<Switch>(R.id.password_switch)
        // With no password set the switch starts off, and tapping it opens the page that sets a
        // password instead of switching.
        assertFalse(switch.isChecked)
        val new = start<NewPasswordActivity>(page) { switch.performClick() }.get()
        fill(new, R.id.password to "2468", R.id.repeat_password to "2468")
        new.findViewById<View>(R.id.button_view).performClick()
        TestSupport.waitUntil("saved") { new.isFinishing }

        // Only after the pause and resume does the page read its state again, showing the switch
        // on and the change-password row.
        controller.pause().resume()
        assertTrue(switch.isChecked)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.edit_password).visibility)
        assertTrue(isPassword("2468"))
    }

    @Test
    fun switchesOffAndOn() {
        passwordOn("2468")
        val page = settings().get()
        val switch = page.findViewById<Switch>(R.id.password_switch)
        assertTrue(switch.isChecked)

        switch.performClick()
        val close = dialog<PasswordCloseDialog>()
        // 1111 is wrong: the server refuses it, the wrong-password toast comes, and the dialog
        // stays open for a second try.
        close.findViewById<EditText>(R.id.password_text).setText("1111")
        close.findViewById<View>(R.id.button_view).performClick()
        TestSupport.waitUntil("refused") { toast() == "密码错误" }
        close.findViewById<EditText>(R.id.password_text).setText("2468")
        close.findViewById<View>(R.id.button_view).performClick()
        // The right password closes the dialog and switches the password off; the change-password
        // row hides with it.
        TestSupport.waitUntil("switched off") { !close.isShowing }
        assertFalse(switch.isChecked)
        assertEquals(View.GONE, page.findViewById<View>(R.id.edit_password).visibility)

        // Switching on needs no dialog: the tap alone sends it, as the model's flag then shows.
        switch.performClick()
        TestSupport.waitUntil("switched on") { UserModel.getInstance().secondPasswordOpen }
        assertTrue(switch.isChecked)

        // Asked again and closed without the password: the switch stays on.
        switch.performClick()
        // Cancelling the dialog without a password leaves the password on, both on the switch and
        // in UserModel.
        close.cancel()
        TestSupport.waitUntil("closed") { true }
        assertTrue(switch.isChecked)
        assertTrue(UserModel.getInstance().secondPasswordOpen)
    }

    @Test
    fun changesThePassword() {
        passwordOn("2468")
        // The change and reset rows are on the settings page, which shows them only while the
        // password is on.
        val edit = open<EditPasswordActivity>(settings().get(), R.string.edit_password)
        fill(edit, R.id.old_password to "2468", R.id.password to "1357", R.id.repeat_password to "1357")
        edit.findViewById<View>(R.id.button_view).performClick()
        TestSupport.waitUntil("saved") { edit.isFinishing }
        assertTrue(isPassword("1357"))
    }

    @Test
    fun resetsThePasswordBySmsCode() {
        passwordOn("2468")
        val forget = open<ForgetPasswordActivity>(settings().get(), R.string.forget_password)
        fill(forget, R.id.phone to "13800000001")
        forget.findViewById<View>(R.id.send_code).performClick()
        TestSupport.waitUntil("code sent") { StubServer.lastCode("13800000001") != null }
        // The code is read from the stub server, which keeps the last code sent to each number.
        fill(forget, R.id.code to StubServer.lastCode("13800000001")!!, R.id.password to "9999", R.id.repeat_password to "9999")
        forget.findViewById<View>(R.id.button_view).performClick()
        TestSupport.waitUntil("saved") { forget.isFinishing }
        assertTrue(isPassword("9999"))
    }

    @Test
    fun aCodeSentTwentySecondsAgoCountsDownTheFortyLeft() {
        val forget = open<ForgetPasswordActivity>(settings().get(), R.string.forget_password)
        fill(forget, R.id.phone to "13800000001")
        val send = forget.findViewById<TextView>(R.id.send_code)
        // The send time is in seconds. 20 s ago, in the sixty seconds the name implies, leaves 40;
        // the assertion accepts 35 to 39 rather than 40, leaving room for the first tick and for
        // the time the test takes, and passes the text as the message so a failure shows it.
        ValueStorageModel.getInstance().sendCodeTime = System.currentTimeMillis() / 1000 - 20
        send.performClick()
        TestSupport.waitUntil("countdown") { send.text.startsWith("重新发送") }
        assertTrue(send.text.toString(), send.text.removePrefix("重新发送(").removeSuffix(")").toString().toInt() in 35..39)
    }

    @Test
    fun wrongAndMismatchedPasswordsEndInTheAppsMessages() {
        val new = Robolectric.buildActivity(NewPasswordActivity::class.java).setup().get()
        // A mismatch with no password set: the toast is read at once, because the page refuses it
        // before any request.
        fill(new, R.id.password to "2468", R.id.repeat_password to "2469")
        new.findViewById<View>(R.id.button_view).performClick()
        assertEquals(new.getString(R.string.toast_repeat_password_error), toast())
        assertFalse(new.isFinishing)

        passwordOn("2468")
        val edit = Robolectric.buildActivity(EditPasswordActivity::class.java).setup().get()
        // The old password is wrong and the repeat matches, so this goes to the server, which
        // refuses it; hence the wait.
        fill(edit, R.id.old_password to "1111", R.id.password to "1357", R.id.repeat_password to "1357")
        edit.findViewById<View>(R.id.button_view).performClick()
        TestSupport.waitUntil("refused") { toast() == "密码错误" }
        assertFalse(edit.isFinishing)
        // Only the old password and the repeat are set again, and the new field keeps 1357, so the
        // repeat 1358 no longer matches; the page refuses this itself and the password stays 2468.
        fill(edit, R.id.old_password to "2468", R.id.repeat_password to "1358")
        edit.findViewById<View>(R.id.button_view).performClick()
        assertEquals(edit.getString(R.string.toast_repeat_password_error), toast())
        assertTrue(isPassword("2468"))
    }

    @Test
    fun recordAndReportTabsAskForThePasswordOnceInTwoHours() {
        passwordOn("2468")
        TestSupport.pastFirstStart()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = main.findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        // Selects a tab and returns the view of its fragment once shown.
        val tab = { id: Int, type: Class<out Fragment> ->
            tabs.selectedItemId = id
            var shown: Fragment? = null
            TestSupport.waitUntil("tab") { main.supportFragmentManager.fragments.firstOrNull { type.isInstance(it) && it.isVisible }.also { shown = it } != null }
            shown!!.requireView()
        }
        // The fragments appear only after MainActivity's first transaction, so the test waits
        // before selecting a tab.
        TestSupport.waitUntil("home") { main.supportFragmentManager.fragments.isNotEmpty() }
        val record = tab(R.id.fragment_record, FragmentRecord::class.java)
        // While no check has passed, the record tab covers its content with a password box.
        assertEquals(View.VISIBLE, record.findViewById<View>(R.id.password_box).visibility)

        record.findViewById<EditText>(R.id.password_text).setText("1111")
        record.findViewById<View>(R.id.button_view).performClick()
        TestSupport.waitUntil("refused") { toast() == main.getString(R.string.toast_password_error) }
        assertEquals(View.VISIBLE, record.findViewById<View>(R.id.password_box).visibility)
        record.findViewById<EditText>(R.id.password_text).setText("2468")
        record.findViewById<View>(R.id.button_view).performClick()
        // The right password hides the box.
        TestSupport.waitUntil("unlocked") { record.findViewById<View>(R.id.password_box).visibility == View.GONE }

        // Within the two hours neither the report tab nor the record tab shown again asks.
        assertEquals(View.GONE, tab(R.id.fragment_report, FragmentReport::class.java).findViewById<View>(R.id.password_box).visibility)
        assertEquals(View.GONE, tab(R.id.fragment_record, FragmentRecord::class.java).findViewById<View>(R.id.password_box).visibility)
    }
}
