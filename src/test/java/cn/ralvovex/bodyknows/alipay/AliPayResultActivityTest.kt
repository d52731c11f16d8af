/*
 * Opens the Alipay return page for a logged-in user against the test server. A counting EventBus
 * subscriber records whether a payment announcement goes out. Each test either sets the server's
 * VIP flag or leaves it unset, opens the page from its deep link, and waits for the page to
 * finish. It then compares UserModel's VIP state with the announcement count.
 */
package cn.ralvovex.bodyknows.alipay

import android.content.Intent
import android.net.Uri
import cn.ralvovex.bodyknows.TestSupport
import cn.ralvovex.bodyknows.dialogs.LoadingDialog
import cn.ralvovex.bodyknows.entitys.PaySuccessEvent
import cn.ralvovex.bodyknows.models.UserModel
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer

/** Counts the payment announcements. */
class PaySuccessCounter {
    /**
     * Starts at zero in every test, because JUnit builds a new test instance, and so a new
     * counter, for each test method.
     */
    var count = 0

    @Subscribe
    fun onPaySuccess(ev: PaySuccessEvent) {
        count++
    }
}

/**
 * The page Alipay returns to (neck://alipay) asks the server whether the user is VIP now, then closes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class AliPayResultActivityTest {
    private val counter = PaySuccessCounter()

    @Before
    fun start() {
        TestSupport.startServer()
        TestSupport.login()
        EventBus.getDefault().register(counter)
    }

    @After
    fun stop() {
        // EventBus.getDefault() is shared across tests, so the counter is removed before teardown;
        // otherwise it would keep counting events from later tests.
        EventBus.getDefault().unregister(counter)
        TestSupport.stopServer()
    }

    private fun returnFromAlipay(): AliPayResultActivity {
        val page = Robolectric.buildActivity(AliPayResultActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("neck://alipay/result"))).setup().get()
        // The loading dialog has to be up right after setup, before the server has answered.
        assertTrue(ShadowDialog.getLatestDialog() is LoadingDialog)
        // isFinishing turns true once the page has called finish(). waitUntil keeps the main
        // looper running so the server's reply can be delivered in the meantime.
        TestSupport.waitUntil("the check") { page.isFinishing }
        return page
    }

    @Test
    fun anUnpaidReturnClosesWithoutVip() {
        returnFromAlipay()
        assertFalse(UserModel.getInstance().isVip())
        assertEquals(0, counter.count)
    }

    @Test
    fun theReturnAnnouncesVipOnlyOnceTheServerHasIt() {
        StubServer.setVip("13800000001", true)
        returnFromAlipay()
        assertTrue(UserModel.getInstance().isVip())
        assertEquals(1, counter.count)
    }
}
