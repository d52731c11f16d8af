package cn.ralvovex.bodyknows.models

import cn.ralvovex.bodyknows.TestSupport
import cn.ralvovex.bodyknows.entitys.LoginSuccessEvent
import cn.ralvovex.bodyknows.entitys.TokenInvalidEvent
import cn.ralvovex.bodyknows.pages.splash.SplashActivity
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
import stubserver.StubServer
import java.net.URI
import java.util.concurrent.atomic.AtomicInteger

/**
 * The device's auto-login at start, and again after the server restarted and no longer knows the token.
 */
@RunWith(RobolectricTestRunner::class)
class AutoLoginTest {
    /**
     * Events arrive on whatever thread posts them, so the count is atomic.
     */
    private val invalid = AtomicInteger()
    private var loggedIn = false

    @Subscribe
    fun onLogin(ev: LoginSuccessEvent) {
        loggedIn = true
    }

    @Subscribe
    fun onTokenInvalid(ev: TokenInvalidEvent) {
        invalid.incrementAndGet()
    }

    @Before
    fun start() {
        TestSupport.startServer()
        EventBus.getDefault().register(this)
        // With the agreement already accepted, the splash screen auto-logs in without waiting for
        // consent.
        ValueStorageModel.getInstance().agreementStatus = true
    }

    @After
    fun stop() {
        EventBus.getDefault().unregister(this)
        TestSupport.stopServer()
    }

    /** The app's start: the splash screen auto-logs the device in, which gives it a new token. */
    private fun startApp(before: String?) {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // A null before waits for any token; otherwise it waits for one that differs.
        TestSupport.waitUntil("autoLogin") { UserModel.getInstance().token != before }
    }

    /** Runs the main looper for [ms] of real time and returns the count of TokenInvalidEvents then. */
    private fun invalidAfter(ms: Long): Int {
        val until = System.currentTimeMillis() + ms
        // The deadline is wall-clock time, and waitUntil keeps running the main looper meanwhile.
        TestSupport.waitUntil("quiet") { System.currentTimeMillis() > until }
        return invalid.get()
    }

    private fun fetchUserInfo(): Boolean {
        var answer: Boolean? = null
        UserModel.getInstance().fetchUserInfo(false) { ok, _, _ -> answer = ok }
        TestSupport.waitUntil("user info") { answer != null }
        return answer!!
    }

    @Test
    fun autoLoginAfterServerRestart() {
        TestSupport.login()
        TestSupport.waitUntil("user info after login") { loggedIn }
        val first = UserModel.getInstance().token

        // The server restarts on the same address and forgets every device and token.
        StubServer.start(URI(System.getProperty("bodyknows.server")).port)
        assertFalse(fetchUserInfo())
        assertFalse(UserModel.getInstance().isLogined())
        // The 401 asks for the unread count once more, which is refused too; then the requests stop.
        val settled = invalidAfter(1000)
        assertTrue(settled >= 2)
        assertEquals(settled, invalidAfter(1000))

        // The next start auto-logs the device in again, with a new token.
        startApp(first)
        val second = UserModel.getInstance().token
        // The server knows it: the device logs in with it again.
        TestSupport.login()
        assertEquals(second, UserModel.getInstance().token)
        assertTrue(fetchUserInfo())
    }
}
