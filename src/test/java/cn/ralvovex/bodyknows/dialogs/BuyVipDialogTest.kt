/*
 * Drives the VIP purchase and redeem dialogs through the home screen against the test server, and
 * checks that neither a payment nor a code ever makes the user VIP. Each test starts the server in
 * start() and stops it in stop(). lockIcon() logs in and reaches the record tab's lock icon, which
 * opens a BuyVipDialog. products() waits until the product list is fully laid out. The last two
 * checks of each test re-check VIP with the server, then tap the lock again and expect a second
 * buy dialog.
 */
package cn.ralvovex.bodyknows.dialogs

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.TestSupport
import cn.ralvovex.bodyknows.dialogs.vip.VipRedeemDialog
import cn.ralvovex.bodyknows.models.AlipayModel
import cn.ralvovex.bodyknows.models.UserModel
import cn.ralvovex.bodyknows.pages.agreement.RenewAgreementActivity
import cn.ralvovex.bodyknows.pages.agreement.VipAgreementActivity
import cn.ralvovex.bodyknows.pages.main.MainActivity
import cn.ralvovex.bodyknows.widget.BaseEditText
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.time.Duration

/**
 * Buying and redeeming VIP against the stand-in server, which never completes a payment and refuses every code:
 * the user stays without VIP (the gate stays shut).
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class BuyVipDialogTest {
    /**
     * Runs before every test, so each test meets a started server and a state past first start;
     * stop() undoes the server afterwards.
     */
    @Before
    fun start() {
        TestSupport.startServer()
        TestSupport.pastFirstStart()
    }

    @After
    fun stop() = TestSupport.stopServer()

    /**
     * Shown dialogs come in the order they were shown, so last() is the newest buy dialog and
     * size() counts how often the gate opened.
     */
    private fun buyDialogs() = ShadowDialog.getShownDialogs().filterIsInstance<BuyVipDialog>()

    /** Logged in, on the record tab; returns the tab's title-bar lock icon, which opens the buy dialog. */
    private fun lockIcon(): Pair<MainActivity, View> {
        TestSupport.login()
        // setup() takes the activity through create, start and resume, so its fragments can
        // attach.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        TestSupport.waitUntil("main tab") { main.supportFragmentManager.fragments.isNotEmpty() }
        // Setting the selected item switches tabs the same way a tap on the bottom bar would.
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.fragment_record
        TestSupport.waitUntil("record tab") { main.findViewById<View>(R.id.fragment_record) != null }
        return main to main.findViewById<View>(R.id.fragment_record).findViewById(R.id.btn_icon)
    }

    private fun products(dialog: BuyVipDialog): RecyclerView {
        val list = dialog.findViewById<RecyclerView>(R.id.list_view)
        // Waits for every adapter item to be laid out as a child, so
        // findViewHolderForAdapterPosition finds a row to tap later.
        TestSupport.waitUntil("products") { list.adapter != null && list.childCount == list.adapter!!.itemCount }
        return list
    }

    @Test
    fun buyingFromTheTitleBarLeavesTheGateShut() {
        val (main, lock) = lockIcon()
        lock.performClick()
        val dialog = buyDialogs().last()
        val list = products(dialog)
        assertEquals(3, list.adapter!!.itemCount)
        val buy = dialog.findViewById<TextView>(R.id.button_buy)
        assertEquals("立即开通 12", buy.text.toString())

        // The agreement's two labels open their pages.
        val agree = dialog.findViewById<TextView>(R.id.vip_agree).text as Spanned
        val pages = agree.getSpans(0, agree.length, ClickableSpan::class.java).map {
            it.onClick(dialog.findViewById(R.id.vip_agree))
            // Each span click starts one activity, and nextStartedActivity pops it, so each span
            // pairs with the page it opened; the set ignores span order.
            shadowOf(main).nextStartedActivity.component!!.className
        }
        assertEquals(setOf(RenewAgreementActivity::class.java.name, VipAgreementActivity::class.java.name), pages.toSet())

        // No Alipay app here: the app's own message.
        buy.performClick()
        // The app check comes before the agreement check: with no app installed, the unticked box
        // is never reported.
        assertEquals(main.getString(R.string.alipay_not_install), ShadowToast.getTextOfLatestToast())

        // With an app that opens alipays:// links, as Alipay's does: the agreement first, then the chosen product's order
        // goes to the SDK.
        val alipay = ComponentName("com.eg.android.AlipayGphone", "com.eg.android.AlipayGphone.Launcher")
        shadowOf(main.packageManager).addActivityIfNotPresent(alipay)
        shadowOf(main.packageManager).addIntentFilterForActivity(alipay, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("alipays")
        })
        buy.performClick()
        // Once an app can handle the scheme, the unticked agreement is the next refusal.
        assertEquals(main.getString(R.string.toast_vip_disagree), ShadowToast.getTextOfLatestToast())
        dialog.findViewById<View>(R.id.check_box).performClick()
        // The label's number follows the chosen row: 12 before, and 98 once the row at position 1
        // is tapped.
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.item).performClick()
        assertEquals("立即开通 98", buy.text.toString())
        // AlipayModel prints the SDK's answer.
        val out = ByteArrayOutputStream()
        val stdout = System.out
        // Autoflush lets the waiting loop see the SDK's printed answer as soon as it is written.
        System.setOut(PrintStream(out, true))
        try {
            // The SDK takes a call in its first second of clock time for a repeated one.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            buy.performClick()
            TestSupport.waitUntil("Alipay's answer") { out.toString().contains("resultStatus=") }
        } finally {
            // Restored in finally, so a timed-out wait does not leave later tests writing into the
            // buffer.
            System.setOut(stdout)
        }
        // Adapter position 1 is sent as product_id=2 in the order the server last received.
        assertTrue(StubServer.lastOrder()!!.contains("&product_id=2&"))
        assertFalse(out.toString().contains("resultStatus=9000"))

        var vip: Boolean? = null
        // vip stays null until the server's answer arrives, which is what the wait below tests
        // for.
        AlipayModel.getInstance().checkVip { vip = it }
        TestSupport.waitUntil("VIP check") { vip != null }
        assertFalse(vip!!)
        lock.performClick()
        // The lock still opens a buy dialog, a second one since the test began.
        assertEquals(2, buyDialogs().size)
    }

    @Test
    fun aRefusedCodeLeavesTheGateShut() {
        val (main, lock) = lockIcon()
        lock.performClick()
        val entry = buyDialogs().last().findViewById<TextView>(R.id.vip_redeem_textview)
        // The entry is filled in asynchronously, so it is tapped only once it is visible and has
        // text.
        TestSupport.waitUntil("redeem entry") { entry.visibility == View.VISIBLE && entry.text.isNotEmpty() }
        entry.performClick()
        val redeem = ShadowDialog.getShownDialogs().filterIsInstance<VipRedeemDialog>().single()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) // a frame: the code field's binding
        val ok = redeem.findViewById<View>(R.id.redeem_ok_btn)

        ok.performClick()
        // An empty code is refused locally with a toast, before anything is sent.
        assertEquals("请输入兑换码", ShadowToast.getTextOfLatestToast())

        // Searches the view tree depth-first for the first BaseEditText, since the code field is
        // reached without an id.
        fun editText(v: View): BaseEditText? = v as? BaseEditText
            ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { editText(g.getChildAt(it)) } }
        editText(redeem.window!!.decorView)!!.setText("BK-2024-0001")
        ok.performClick()
        TestSupport.waitUntil("the answer") { ShadowToast.getTextOfLatestToast() == "兑换码无效" }
        // A refused code keeps the redeem dialog open.
        assertTrue(redeem.isShowing)

        var done = false
        // Refreshes the user from the server, so isVip() reflects the server's state rather than a
        // cached one.
        UserModel.getInstance().autoLogin { _, _ -> done = true }
        TestSupport.waitUntil("autoLogin") { done }
        assertFalse(UserModel.getInstance().isVip())
        main.findViewById<View>(R.id.fragment_record).findViewById<View>(R.id.btn_icon).performClick()
        assertEquals(2, buyDialogs().size)
    }

    @Test
    fun productsAreNotDoubledWhenTheDialogReloadsAfterALogin() {
        var done = false
        UserModel.getInstance().autoLogin { _, _ -> done = true }
        TestSupport.waitUntil("autoLogin") { done }
        // A bare AppCompatActivity is enough to host the dialog outside the home screen.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = BuyVipDialog(activity).apply { show() }
        val list = products(dialog)
        assertEquals(3, list.adapter!!.itemCount)
        val before = list.adapter

        TestSupport.login()
        // The `!==` identity check proves the login made the dialog build a new adapter. The count
        // below then shows that it holds three products, not six.
        TestSupport.waitUntil("reloaded products") { list.adapter != null && list.adapter !== before }
        assertEquals(3, list.adapter!!.itemCount)
    }
}
