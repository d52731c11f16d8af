/*
 * Tests the daily reminder: the switch and time on the reminder page opened from the profile tab,
 * and the reminder dialog MainActivity shows once the saved hour has passed. Values are set
 * through the page or through RemindModel and saved on the stub server. They are then read back
 * from UserModel and from a page opened again, so a pass means the server kept them.
 */
package cn.ralvovex.bodyknows.pages.mine

import android.Manifest
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Switch
import android.widget.TextView
import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.TestSupport
import cn.ralvovex.bodyknows.dialogs.PickerWheelDialog
import cn.ralvovex.bodyknows.dialogs.RemindDialog
import cn.ralvovex.bodyknows.models.RemindModel
import cn.ralvovex.bodyknows.models.UserModel
import cn.ralvovex.bodyknows.models.ValueStorageModel
import cn.ralvovex.bodyknows.pages.main.MainActivity
import cn.ralvovex.bodyknows.pages.mine.MinePages.dialog
import cn.ralvovex.bodyknows.pages.mine.MinePages.open
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Daily reminders: switched on, their time picked and shown again on the page; the reminder MainActivity opens. */
@RunWith(RobolectricTestRunner::class)
class RemindActivityTest {
    @Before fun start() {
        TestSupport.startServer()
        TestSupport.login()
        // Granted ahead, so switching reminders on needs no permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    @After fun stop() = TestSupport.stopServer()

    private fun remind() = open<RemindActivity>(MinePages.mine(), R.string.setting_label_remind)

    private fun time(page: RemindActivity) = page.findViewById<View>(R.id.remind_time).findViewById<TextView>(R.id.value).text.toString()

    @Test
    fun switchesOnAndPicksTheTime() {
        val page = remind()
        val switch = page.findViewById<Switch>(R.id.remind_switch)
        switch.performClick()
        TestSupport.waitUntil("switched on") { UserModel.getInstance().remindOpen }
        assertTrue(switch.isChecked)
        // Switching on saves a default time of 20:00, which the page shows with its every-night
        // wording.
        assertEquals("每晚 20:00", time(page))

        // The picker's wheel: a tap one row below the middle picks the next time.
        page.findViewById<View>(R.id.remind_time).findViewById<View>(R.id.click_view).performClick()
        val picker = dialog<PickerWheelDialog>()
        // Running the main looper's pending work lays the dialog out, so the wheel has a height to
        // aim at.
        shadowOf(Looper.getMainLooper()).idle()
        val wheel = picker.findViewById<View>(R.id.picker_wheel)
        // The middle plus a fifth of the height lands one row below the middle when five rows
        // show: with a 500-pixel wheel, y = 250 + 100 = 350, inside the row from 300 to 400.
        val y = wheel.height / 2f + wheel.height / 5f
        val t = SystemClock.uptimeMillis()
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, y, 0))
        // A down and an up at the same place and time make a tap, not a fling.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10f, y, 0))
        picker.findViewById<View>(R.id.query).performClick()
        // One row below 20:00 is 21:00, so the wheel steps by the hour.
        TestSupport.waitUntil("time saved") { UserModel.getInstance().remindTime == "21:00" }

        // A page opened afresh reads the saved switch and time.
        val again = remind()
        assertTrue(again.findViewById<Switch>(R.id.remind_switch).isChecked)
        assertEquals("每晚 21:00", time(again))
    }

    @Test
    fun mainActivityOpensTheReminderOnceItsHourHasCome() {
        // A reminder hour that has always come (the server takes any HH:mm).
        var saved = false
        // Saves 00:00 and then refreshes UserModel, so MainActivity sees the new time.
        RemindModel().edit(false, "00:00") { _, _ -> UserModel.getInstance().fetchUserInfo(false) { _, _, _ -> saved = true } }
        TestSupport.waitUntil("remind time") { saved }
        // The agreement counts as accepted and no reminder counts as shown today, the state in
        // which MainActivity may open one.
        ValueStorageModel.getInstance().agreementStatus = true
        ValueStorageModel.getInstance().isRemind = false

        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val reminder = dialog<RemindDialog>()
        assertTrue(reminder.isShowing)
        // Showing the reminder sets the flag, and the flag is what keeps a second one away.
        assertTrue(ValueStorageModel.getInstance().isRemind)
        // Shown today already: coming back to the app opens no second one.
        val shown = ShadowDialog.getShownDialogs().count { it is RemindDialog }
        main.pause().resume()
        // The number of reminder dialogs ever shown is the same after the resume.
        assertEquals(shown, ShadowDialog.getShownDialogs().count { it is RemindDialog })
    }
}
