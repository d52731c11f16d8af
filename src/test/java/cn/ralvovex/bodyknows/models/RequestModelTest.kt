/*
 * Exercises RequestModel, and a few models built on it, against a local StubServer on a free port
 * whose address is published through the bodyknows.server system property. The request helper
 * sends one call with a Respond<Boolean> callback and pumps the main looper until the callback
 * lands. Each test then reads success, parsed data and error together from an Answer. TokenWatcher
 * counts TokenInvalidEvent posts on the EventBus for the 401 case. Every test starts with cleared
 * user info, so no token goes out unless a test logs in.
 */
package cn.ralvovex.bodyknows.models

import android.os.Looper
import cn.ralvovex.bodyknows.TestSupport
import cn.ralvovex.bodyknows.entitys.Respond
import cn.ralvovex.bodyknows.entitys.TokenInvalidEvent
import cn.ralvovex.bodyknows.utils.ResCallBack
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import stubserver.StubServer
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

/**
 * RequestModel against the stand-in server: the envelope's code decides success, and a 401 drops
 * the login and tells listeners.
 */
@RunWith(RobolectricTestRunner::class)
class RequestModelTest {

    /**
     * Holds the three callback arguments, so the helper can return them once the looper has
     * delivered them.
     */
    class Answer(val success: Boolean, val data: Respond<Boolean>?, val error: Error?)

    class TokenWatcher {
        /**
         * An AtomicInteger keeps the count right if the event is posted from a thread other than
         * the test's.
         */
        val count = AtomicInteger()

        @Subscribe
        fun onTokenInvalid(ev: TokenInvalidEvent) {
            count.incrementAndGet()
        }
    }

    @Before
    fun startServer() {
        // Port 0 lets the server pick a free port, which is read back to build the base address.
        val port = StubServer.start(0)
        System.setProperty("bodyknows.server", "http://127.0.0.1:$port/")
        // Clearing user info keeps a token left by an earlier test out of these requests.
        UserModel.getInstance().cleanUserInfo()
    }

    @After
    fun stopServer() {
        StubServer.stop()
        System.clearProperty("bodyknows.server")
    }

    /**
     * Sends one request and runs the main looper until its callback has run.
     */
    private fun request(path: String, method: String, parameter: Any?): Answer {
        var answer: Answer? = null
        RequestModel().request(path, method, parameter, null, object : ResCallBack<Respond<Boolean>>() {
            override fun onComplete(success: Boolean, data: Respond<Boolean>?, error: Error?) {
                answer = Answer(success, data, error)
            }
        }, true)
        // Up to 1000 rounds of idle followed by a 10 ms sleep give the reply about ten seconds.
        // The sleep lets the network side post its result, and the idle runs it on the main
        // looper.
        for (i in 0 until 1000) {
            shadowOf(Looper.getMainLooper()).idle()
            answer?.let { return it }
            Thread.sleep(10)
        }
        // Reached only when no callback ran within those rounds.
        throw AssertionError("no answer from $path")
    }

    @Test
    fun success() {
        // A well-formed 11-digit account gets an envelope that counts as success, with data true.
        val answer = request("notcheck/sms/code", "GET", mapOf("account" to "13800000000"))
        assertTrue(answer.success)
        assertNull(answer.error)
        // Parsed into the callback's own type, Respond<Boolean>
        assertEquals(true, answer.data?.data)
        // A release build keeps the phone number out of the system log.
        assertTrue(ShadowLog.getLogs().none { it.msg.contains("13800000000") })
    }

    @Test
    fun replyThatIsNotJson() {
        // A plain-text file is uploaded so that fetching it back yields a body that is not JSON.
        val file = File.createTempFile("note", ".txt").apply { writeText("plain text") }
        var key: String? = null
        TestSupport.login()
        FileUpload().uploadFile(false, file) { _, path, _ -> key = path }
        TestSupport.waitUntil("upload") { key != null }
        // The path handed to the upload callback is appended under media/ to fetch the same file
        // back.
        val answer = request("media/$key", "GET", null)
        assertFalse(answer.success)
        // A reply that cannot be parsed fails with no error from the server, only the fixed text
        // checked here.
        assertEquals("网络错误！请稍后重试", answer.error?.message)
    }

    /** Older days that the server doesn't have end the refresh too. */
    @Test
    fun sayingsRefreshEndsWithoutOlderDays() {
        var refreshed = false
        // The test passes only if this callback runs; a refresh that never finished would make
        // waitUntil give up.
        SayingModel.getInstance().refreshByDate { refreshed = true }
        TestSupport.waitUntil("refresh") { refreshed }
    }

    @Test
    fun errorCode() {
        // The account "123" is answered with envelope code 500, which counts as failure even
        // though the reply parsed, and the envelope's message becomes the error.
        val answer = request("notcheck/sms/code", "GET", mapOf("account" to "123"))
        assertFalse(answer.success)
        assertEquals(500, answer.data?.code)
        assertEquals("手机号格式不正确", answer.error?.message)
    }

    @Test
    fun unauthorized() {
        // Registered only for this test and unregistered in finally, so a failed assertion does
        // not leave the watcher on the default bus for later tests.
        val watcher = TokenWatcher()
        EventBus.getDefault().register(watcher)
        try {
            // No login has been made, so no token goes with the request.
            val answer = request("logout", "POST", null)
            assertFalse(answer.success)
            assertEquals(401, answer.data?.code)
            assertEquals("登录已失效，请重新登录", answer.error?.message)
            // At least one rather than exactly one, since a 401 can set off further refused
            // requests that post the event again.
            assertTrue(watcher.count.get() >= 1)
        } finally {
            EventBus.getDefault().unregister(watcher)
        }
    }
}
