package cn.ralvovex.bodyknows

import android.os.Looper
import cn.ralvovex.bodyknows.models.LoginModel
import cn.ralvovex.bodyknows.models.RequestModel
import cn.ralvovex.bodyknows.models.UserModel
import cn.ralvovex.bodyknows.models.ValueStorageModel
import cn.ralvovex.bodyknows.pages.main.MainActivity
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.time.Duration

/** Shared by the tests: the stand-in server on a free port, waiting for the app's request threads, a login. */
object TestSupport {
    fun startServer() {
        // Port 0 takes a free port; the port actually bound is returned and used below.
        val port = StubServer.start(0)
        System.setProperty("bodyknows.server", "http://127.0.0.1:$port/")
        // The login lives in the UserModel singleton, which outlives one test.
        UserModel.getInstance().cleanUserInfo()
    }

    fun stopServer() {
        // Requests still on their way answer inside the test that sent them, not in the next one.
        waitUntil("requests answered") {
            // Any thread with a frame from RequestModel or its nested classes counts as a request
            // on its way.
            Thread.getAllStackTraces().keys.none { t -> t.stackTrace.any { it.className.startsWith(RequestModel::class.java.name) } }
        }
        // Runs the main-thread callbacks those requests posted, while the server is still up.
        shadowOf(Looper.getMainLooper()).idle()
        StubServer.stop()
        // Cleared, so a later test that never calls startServer can't reach a stopped port.
        System.clearProperty("bodyknows.server")
    }

    /** Runs the main looper (and its clock) until [done] holds: requests answer on their own threads. */
    fun waitUntil(what: String, done: () -> Boolean) {
        // 1500 rounds of 10ms looper time plus 10ms real sleep: at least 15s real time before the
        // timeout.
        for (i in 0 until 1500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** Privacy terms agreed and today's check-in shown on an earlier start: MainActivity opens straight on its tabs. */
    fun pastFirstStart() {
        ValueStorageModel.getInstance().agreementStatus = true
        ValueStorageModel.getInstance().isRemind = true
    }

    /** The main screen's tabs on show. */
    fun shownTabs(main: MainActivity) = main.supportFragmentManager.fragments.filter { it.isVisible }

    /** Logs the device in by phone and SMS code, through the app's own models. */
    fun login(phone: String = "13800000001") {
        var sent = false
        UserModel.getInstance().autoLogin { _, _ -> sent = true }
        waitUntil("autoLogin") { sent }
        sent = false
        LoginModel().sendCode(false, phone) { _, _ -> sent = true }
        // Must finish before phoneLogin: lastCode reads the code the stub issued for this phone.
        waitUntil("sms code") { sent }
        var done = false
        LoginModel().phoneLogin(false, phone, StubServer.lastCode(phone)) { _, _ -> done = true }
        // Waits for both the callback and the model's logged-in state.
        waitUntil("login") { done && UserModel.getInstance().isLogined() }
    }
}
