/*
 * Tests the two profile dialogs against the test server, with the user logged in before each test.
 * Pickers are opened by clicking a form row's click_view and then taken from Robolectric's list of
 * shown dialogs, and wheel choices are made with synthetic taps at computed heights. Each test
 * reads the user back through fetchUserInfo, so what a dialog shows is checked against what the
 * server kept. The avatar test plays the picker and crop screens itself: it calls the picker
 * library's result listener directly and hands a crop result to the activity.
 */
package cn.ralvovex.bodyknows.dialogs

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Environment
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.TestSupport
import cn.ralvovex.bodyknows.configs.Config
import cn.ralvovex.bodyknows.entitys.UserEntity
import cn.ralvovex.bodyknows.fragment.FragmentMine
import cn.ralvovex.bodyknows.models.UserModel
import cn.ralvovex.bodyknows.models.ValueStorageModel
import cn.ralvovex.bodyknows.pages.main.MainActivity
import com.canhub.cropper.CropImage
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.URL
import java.util.Calendar

/**
 * The profile after login: the step dialog (nickname, gender, birthday) and the profile dialog with its avatar picked,
 * cropped and uploaded; both saved on the server and shown back.
 */
@RunWith(RobolectricTestRunner::class)
class UserInfoTest {

    @Before
    fun start() {
        TestSupport.startServer()
        // Login comes after the server is up.
        TestSupport.login()
    }

    @After
    fun stop() = TestSupport.stopServer()

    /** Taps the wheel [rows] rows below (negative: above) the selected one. */
    private fun tapRow(wheel: View, rows: Int) {
        // The wheel is treated as five equal rows with the selected one in the middle, so row k's
        // centre is at height/2 + k*height/5; for a 500px wheel, one row down gives 250 + 100 =
        // 350 and two rows up gives 250 - 200 = 50.
        val y = wheel.height / 2f + rows * wheel.height / 5f
        val now = SystemClock.uptimeMillis()
        // A DOWN and an UP at the same point and time make a tap rather than a drag.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, wheel.width / 2f, y, 0))
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, wheel.width / 2f, y, 0))
    }

    /** Opens a form row's picker and returns it, laid out. */
    private inline fun <reified T : BaseDialog> open(row: View): T {
        row.findViewById<View>(R.id.click_view).performClick()
        TestSupport.waitUntil("picker") { true }
        // last() takes the newest shown dialog of that type, because pickers opened earlier stay
        // in Robolectric's shown list.
        return ShadowDialog.getShownDialogs().filterIsInstance<T>().last()
    }

    /**
     * The text a form row shows after a pick.
     */
    private fun shown(row: View) = row.findViewById<TextView>(R.id.value).text.toString()

    /** The user as the server now has it. */
    private fun serverUser(): UserEntity {
        var user: UserEntity? = null
        // The user arrives through a callback, so it is captured in a local and the wait lasts
        // while it is still null.
        UserModel.getInstance().fetchUserInfo(false) { _, u, _ -> user = u }
        TestSupport.waitUntil("user info") { user != null }
        return user!!
    }

    private fun mineTab(activity: AppCompatActivity): FragmentMine {
        val fragment = FragmentMine.newInstance()
        // commitNow attaches the fragment at once, so its view exists when the caller looks into
        // it.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    @Test
    fun profileStep() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val mine = mineTab(activity)
        // Stays -1 until the step dialog's callback reports a code; 1 is expected once the save
        // succeeds.
        var saved = -1
        val step = UserInfoStepDialog(activity)
        step.setCallBack { code, _ -> saved = code }
        step.show()
        step.findViewById<EditText>(R.id.name).setText("小林")
        val gender = step.findViewById<View>(R.id.gender)
        open<GenderFilterDialog>(gender).run {
            // One row below the selection should give 女, which the server stores as F.
            tapRow(findViewById(R.id.gender_wheel), 1)
            findViewById<View>(R.id.query).performClick()
        }
        val birthday = step.findViewById<View>(R.id.birthday)
        open<DateFilterDialog>(birthday).run {
            val wheels = findViewById<com.github.gzuliyujiang.wheelpicker.widget.DateWheelLayout>(R.id.wheel_picker_date_wheel)
            // Two rows above on the year wheel moves the year back by two and leaves the month and
            // day at today's.
            tapRow(wheels.yearWheelView, -2)
            findViewById<View>(R.id.query).performClick()
        }
        val c = Calendar.getInstance()
        // This is the row's own format, year.month.day without zero padding; Calendar.MONTH counts
        // from 0, hence the + 1.
        val date = "${c[Calendar.YEAR] - 2}.${c[Calendar.MONTH] + 1}.${c[Calendar.DAY_OF_MONTH]}"
        assertEquals(listOf("女", date), listOf(shown(gender), shown(birthday)))

        step.findViewById<View>(R.id.save).performClick()
        // The callback's code only becomes 1 after the server has accepted the save.
        TestSupport.waitUntil("saved") { saved == 1 }
        assertFalse(step.isShowing)
        // Shown back on the profile tab, and kept by the server.
        assertEquals("小林", mine.requireView().findViewById<TextView>(R.id.nickname).text.toString())
        val user = serverUser()
        // The row shows 女 while the server keeps the code F, and the birthday keeps the dotted
        // format.
        assertEquals(listOf("小林", "F", date), listOf(user.nickName, user.gender, user.birthday))
    }

    @Test
    fun avatarUpload() {
        // The agreement is marked accepted before MainActivity starts.
        ValueStorageModel.getInstance().agreementStatus = true
        // The image-read permission is granted before the avatar is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        // The device's Downloads folder, where the dialog renders the avatar before uploading it.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs()
        // The controller is kept so that the activity can be paused, stopped and destroyed at the
        // end.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.fragment_mine
        TestSupport.waitUntil("profile tab") { main.findViewById<View>(R.id.user_info) != null }
        main.findViewById<View>(R.id.user_info).performClick()
        // single() requires exactly one UserInfoDialog among the shown dialogs.
        val dialog = ShadowDialog.getShownDialogs().filterIsInstance<UserInfoDialog>().single()
        // A non-zero avatar width means the dialog has been laid out.
        TestSupport.waitUntil("dialog laid out") { dialog.findViewById<View>(R.id.avatar).width > 0 }
        dialog.findViewById<EditText>(R.id.name).setText("小周")

        // Tapping the avatar opens the picker; the picker screen (another Activity) answers with the picked image.
        RecordUi.readyPicker()
        dialog.findViewById<View>(R.id.avatar).performClick()
        val picked = File(main.cacheDir, "picked.png")
        // A blank 64 x 64 PNG in the cache directory serves as the picked picture.
        picked.outputStream().use { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The library's result listener is called directly with that file, as the picker screen
        // would call it.
        SelectorProviders.getInstance().selectorConfig.onResultCallListener
            .onResult(arrayListOf(LocalMedia().apply { path = Uri.fromFile(picked).toString() }))
        // The crop screen (another Activity) answers with the cropped image.
        val crop = shadowOf(main).nextStartedActivityForResult
        assertEquals(Uri.fromFile(picked), crop.intent.getBundleExtra(CropImage.CROP_IMAGE_EXTRA_BUNDLE)!!
            .getParcelable<Uri>(CropImage.CROP_IMAGE_EXTRA_SOURCE))
        val cropped = Uri.fromFile(picked)
        // The crop answers RESULT_OK with the same file as both source and output, and the dialog
        // keeps that output URI under params["avatar"].
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT,
            CropImage.ActivityResult(Uri.fromFile(picked), cropped, null, floatArrayOf(), Rect(0, 0, 64, 64), 0, Rect(0, 0, 64, 64), 1)))
        assertEquals(cropped.toString(), dialog.params["avatar"])

        dialog.findViewById<View>(R.id.save).performClick()
        // The dialog closes only after the save has finished.
        TestSupport.waitUntil("saved") { !dialog.isShowing }
        val user = serverUser()
        assertEquals("小周", user.nickName)
        assertTrue(user.avatar!!.contains("bodyKnow"))
        // The uploaded picture is served back under the media address.
        assertTrue(URL(Config.mediaUrl + user.avatar).readBytes().isNotEmpty())
        // The activity is torn down through the controller kept above.
        controller.pause().stop().destroy()
    }

    @Test
    fun genderKeptWhenPickerOpens() {
        var done = false
        // The server already holds gender F before the dialog opens, so the row starts at 女.
        UserModel.getInstance().profile(hashMapOf("nickName" to "小林", "gender" to "F", "birthday" to "1990.5.6")) { ok, _ -> done = ok }
        TestSupport.waitUntil("profile") { done }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The profile tab is hosted in a bare activity rather than in MainActivity.
        val userInfo = mineTab(activity).requireView().findViewById<View>(R.id.user_info)
        userInfo.performClick()
        val dialog = ShadowDialog.getShownDialogs().filterIsInstance<UserInfoDialog>().single()
        val gender = dialog.findViewById<View>(R.id.gender)
        assertEquals("女", shown(gender))
        val picker = open<GenderFilterDialog>(gender)
        // Opening the picker leaves both the row text and params at the saved value: 女 and F.
        assertEquals(listOf("女", "F"), listOf(shown(gender), dialog.params["gender"]))
        // Confirming without moving the wheel keeps F.
        picker.findViewById<View>(R.id.query).performClick()
        dialog.findViewById<View>(R.id.save).performClick()
        TestSupport.waitUntil("saved") { !dialog.isShowing }
        assertEquals("F", serverUser().gender)
        // Closed, it no longer hears the event bus; shown again, it does.
        assertFalse(EventBus.getDefault().isRegistered(dialog))
        userInfo.performClick()
        assertTrue(EventBus.getDefault().isRegistered(dialog))
    }
}
