/*
 * Starts the app the way the launcher does, SplashActivity first and then the MainActivity it asks
 * for. It checks the first-run privacy consent, the login prompt on guarded tabs and the unread
 * badge. launch waits for the splash screen to request MainActivity, then builds that activity
 * from the very same intent. The test class itself subscribes to AgreeAgreementEvent, registered
 * only in the consent test, to see that accepting posts it. Tabs are compared by fragment class
 * through shown, and FragmentMain is the only tab shown before any login.
 */
package cn.ralvovex.bodyknows.pages.main

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.TestSupport
import cn.ralvovex.bodyknows.dialogs.CodeDialog
import cn.ralvovex.bodyknows.dialogs.LoginStepDialog
import cn.ralvovex.bodyknows.dialogs.PrivacyPolicyDialog
import cn.ralvovex.bodyknows.entitys.AgreeAgreementEvent
import cn.ralvovex.bodyknows.fragment.FragmentMain
import cn.ralvovex.bodyknows.fragment.FragmentRecord
import cn.ralvovex.bodyknows.models.UserModel
import cn.ralvovex.bodyknows.models.ValueStorageModel
import cn.ralvovex.bodyknows.pages.splash.SplashActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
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
import stubserver.StubServer

/**
 * The start from the launcher (App, SplashActivity, MainActivity with its privacy consent) and the
 * bottom navigation's login gate.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Set by onAgree while this test instance is registered on the default EventBus.
     */
    private var agreed = false

    @Subscribe
    fun onAgree(ev: AgreeAgreementEvent) {
        agreed = true
    }

    @Before
    fun setUp() = TestSupport.startServer()

    @After
    fun tearDown() = TestSupport.stopServer()

    /** SplashActivity from the launcher, on to the MainActivity it starts after its delay. */
    private fun launch(): MainActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var next: android.content.Intent? = null
        // The also stores the intent while the lambda still yields non-null, ending the wait once
        // the splash has asked for MainActivity after its delay.
        TestSupport.waitUntil("MainActivity started") { shadowOf(splash).nextStartedActivity?.also { next = it } != null }
        assertTrue(splash.isFinishing)
        // Building from the splash's own intent keeps whatever extras it passed to MainActivity.
        return Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
    }

    private fun shown(main: MainActivity) = TestSupport.shownTabs(main).map { it.javaClass }

    @Test
    fun launcherOpensMainScreenAfterConsent() {
        // Consent not yet given, as on a first run, so the privacy dialog appears and auto-login
        // is held back.
        ValueStorageModel.getInstance().agreementStatus = false
        EventBus.getDefault().register(this)
        val oldToken = UserModel.getInstance().token
        val main = launch()
        val nav = main.findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        // The four menu items must come in this order.
        assertEquals(listOf(R.id.fragment_main, R.id.fragment_record, R.id.fragment_report, R.id.fragment_mine),
            (0 until nav.menu.size()).map { nav.menu.getItem(it).itemId })
        assertEquals(listOf(FragmentMain::class.java), shown(main))
        // First run: no auto-login before the privacy consent.
        assertEquals(oldToken, UserModel.getInstance().token)

        val consent = ShadowDialog.getLatestDialog() as PrivacyPolicyDialog
        consent.findViewById<View>(R.id.query).performClick()
        // Unregistered before any assertion, so a failing check does not leave the test object on
        // the default bus.
        EventBus.getDefault().unregister(this)
        // One check covers the stored flag, the posted event and the dialog closing.
        assertTrue(ValueStorageModel.getInstance().agreementStatus && agreed && !consent.isShowing)
        // The device is logged in anonymously against this stand-in server.
        TestSupport.waitUntil("auto-login") { UserModel.getInstance().token != oldToken }
        // The device token alone does not make isLogined true.
        assertFalse(UserModel.getInstance().isLogined())
    }

    @Test
    fun recordTabAsksForLoginThenShows() {
        ValueStorageModel.getInstance().agreementStatus = true
        // A returning user (info step seen) who logged out; the day's reminder is already shown.
        TestSupport.login()
        ValueStorageModel.getInstance().userInfoShowed = true
        var out = false
        // Logging out after a login leaves a user who has seen the info step but holds no login,
        // so the record tab must prompt.
        UserModel.getInstance().logout(false) { _, _ -> out = true }
        TestSupport.waitUntil("logout") { out }
        ValueStorageModel.getInstance().isRemind = true
        // No code sent in the last minute, so the code dialog sends one.
        ValueStorageModel.getInstance().sendCodeTime = 0L
        val main = launch()
        // Tapping a guarded tab opens LoginStepDialog and leaves the main tab in place until login
        // succeeds.
        main.findViewById<View>(R.id.fragment_record).performClick()
        val login = ShadowDialog.getLatestDialog() as LoginStepDialog
        assertEquals(listOf(FragmentMain::class.java), shown(main))

        login.findViewById<EditText>(R.id.phone).setText("13800000001")
        // The check box is ticked before the button is pressed, so the phone number is sent on.
        login.findViewById<View>(R.id.check_box).performClick()
        login.findViewById<View>(R.id.button_view).performClick()
        // single() fails if no code dialog, or more than one, has been shown.
        val code = ShadowDialog.getShownDialogs().filterIsInstance<CodeDialog>().single()
        TestSupport.waitUntil("sms code") { StubServer.lastCode("13800000001") != null }
        (code.findViewById<FrameLayout>(R.id.code_view).getChildAt(0) as EditText).setText(StubServer.lastCode("13800000001"))
        TestSupport.waitUntil("record tab") { shown(main) == listOf(FragmentRecord::class.java) }
        assertTrue(UserModel.getInstance().isLogined() && !login.isShowing)
    }

    @Test
    fun cancelledLoginSelectsThePreviousTabBack() {
        TestSupport.pastFirstStart()
        val main = launch()
        val nav = main.findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        main.findViewById<View>(R.id.fragment_report).performClick()
        val login = ShadowDialog.getLatestDialog() as LoginStepDialog
        // Closed with back, without a login.
        login.onBackPressed()
        // Idling lets work queued by the dismissal run before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(login.isShowing)
        assertEquals(R.id.fragment_main, nav.selectedItemId)
        assertEquals(listOf(FragmentMain::class.java), shown(main))
        // The next tap on the tab asks again.
        main.findViewById<View>(R.id.fragment_report).performClick()
        // The second tap must show a new dialog, not the closed one again.
        assertTrue(ShadowDialog.getLatestDialog() !== login && ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun unreadBadgeShowsOnALaterStart() {
        TestSupport.pastFirstStart()
        TestSupport.login()
        // 23 messages for the logged-in number; the badge on the profile item must then show
        // exactly 23.
        for (i in 1..23) StubServer.addMessage("13800000001", "消息$i", "内容", null)
        val main = launch()
        val nav = main.findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        // The count arrives asynchronously after launch, so the looper runs until the badge number
        // matches.
        TestSupport.waitUntil("badge") { nav.getBadge(R.id.fragment_mine)?.number == 23 }
    }
}
