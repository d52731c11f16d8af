/*
 * Tests the message list opened from the profile tab, for a user whose messages the stub server
 * holds. Messages are added to the server before the page or the count asks for them. The tests
 * then wait on the RecyclerView's item count, on the unread mark of each row, and on the unread
 * badges of the bottom tab and the profile row, which must fall as messages are read. Rows are
 * found by adapter position and waited for, because the list lays them out only after its data
 * arrives.
 */
package cn.ralvovex.bodyknows.pages.mine

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.TestSupport
import cn.ralvovex.bodyknows.models.MessageModel
import cn.ralvovex.bodyknows.models.UserModel
import cn.ralvovex.bodyknows.pages.base.BaseWebViewActivity
import cn.ralvovex.bodyknows.pages.main.MainActivity
import cn.ralvovex.bodyknows.pages.mine.MinePages.open
import cn.ralvovex.bodyknows.pages.mine.MinePages.row
import cn.ralvovex.bodyknows.pages.mine.MinePages.toast
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** Messages: the list with paging and refresh, opening one (read, then its page or its text), read all, the unread counts. */
@RunWith(RobolectricTestRunner::class)
class MessageActivityTest {
    /**
     * The login and every added message use this number, so the messages belong to the logged-in
     * user.
     */
    private val phone = "13800000001"

    @Before fun start() {
        TestSupport.startServer()
        TestSupport.login(phone)
        TestSupport.pastFirstStart()
    }

    @After fun stop() = TestSupport.stopServer()

    private fun messages() = open<MessageActivity>(MinePages.mine(), R.string.setting_label_notify)

    private fun list(page: MessageActivity) = page.findViewById<RecyclerView>(R.id.notify_list)

    private fun item(page: MessageActivity, position: Int): View {
        // A view holder exists only for a row that is laid out, so the test waits for the
        // position; the holder is then looked up again because the wait's lambda does not keep it.
        TestSupport.waitUntil("row $position") { list(page).findViewHolderForAdapterPosition(position) != null }
        return list(page).findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun unread(page: MessageActivity, position: Int) = item(page, position).findViewById<View>(R.id.unread).visibility == View.VISIBLE

    @Test
    fun listPagesAndRefreshes() {
        // 25 messages against pages of 20: the first load shows 20, and scrolling to the last row
        // loads the other 5.
        for (i in 1..25) StubServer.addMessage(phone, "消息$i", "内容$i", null)
        val page = messages()
        TestSupport.waitUntil("first page") { list(page).adapter!!.itemCount == 20 }

        list(page).smoothScrollToPosition(19)
        TestSupport.waitUntil("second page") { list(page).adapter!!.itemCount == 25 }

        // Added after both pages have loaded, so only a reload can show it.
        StubServer.addMessage(phone, "新消息", "内容", null)
        list(page).scrollToPosition(0)
        TestSupport.waitUntil("top") { !list(page).canScrollVertically(-1) }
        // A pull down from the top of the list.
        val refresh = page.findViewById<View>(R.id.refresh_layout)
        // One gesture: a down at y 100, sixteen moves from 150 to 900 in steps of 50, and an up at
        // 900, a pull of 800 pixels, with event times rising from the shared down time.
        val t = SystemClock.uptimeMillis()
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100f, 100f, 0))
        for (y in 150..900 step 50) refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100f, y.toFloat(), 0))
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100f, 900f, 0))
        // The pull alone only sets the spinner going; no request has been made yet.
        assertTrue((refresh as SwipeRefreshLayout).isRefreshing)
        // Robolectric draws no frames, so the spinner's animation never ends by itself: end it, as the library's
        // own listener would hear, and the refresh starts.
        val refreshListener = SwipeRefreshLayout::class.java.getDeclaredField("mRefreshListener").apply { isAccessible = true }
        (refreshListener.get(refresh) as Animation.AnimationListener).onAnimationEnd(null)
        // A refresh reloads only the first page, so the 26 messages show as 20, newest first.
        TestSupport.waitUntil("refreshed") { list(page).adapter!!.itemCount == 20 }
        assertEquals("新消息", item(page, 0).findViewById<TextView>(R.id.item_title).text.toString())
    }

    @Test
    fun opensAMessage() {
        // The first message has a target and HTML content, the second has neither a target nor
        // plain text; the list shows newest first, so the second is row 0.
        StubServer.addMessage(phone, "月报已生成", "<p>去看看本月的记录</p>", "RECORD")
        StubServer.addMessage(phone, "版本更新", "<p>新版本上线</p>", null)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val tabs = main.get().findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        // A running MainActivity shows the two unread messages as 2 on the profile tab's badge;
        // the test keeps it to watch the count fall.
        TestSupport.waitUntil("badge") { tabs.getBadge(R.id.fragment_mine)?.number == 2 }

        val page = messages()
        // A row with a target shows its content as plain text.
        assertEquals("去看看本月的记录", item(page, 1).findViewById<TextView>(R.id.item_content).text.toString())
        item(page, 0).findViewById<View>(R.id.click_view).performClick()
        val text = Robolectric.buildActivity(BaseWebViewActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
        assertEquals("版本更新", text.findViewById<TextView>(R.id.text_title).text.toString())
        // startsWith, because the page may add its own markup after the content.
        assertTrue(shadowOf(text.findViewById<WebView>(R.id.webview)).lastLoadDataWithBaseURL.data.startsWith("<p>新版本上线</p>"))
        // Opening a message marks it read on the server: the badge drops to 1 and the row's unread
        // mark hides.
        TestSupport.waitUntil("read") { tabs.getBadge(R.id.fragment_mine)?.number == 1 }
        assertEquals(false, unread(page, 0))

        item(page, 1).findViewById<View>(R.id.click_view).performClick()
        // A message with a target opens no page of its own: the list finishes at once.
        assertEquals(true, page.isFinishing)
        // With both messages read the badge is removed rather than set to 0.
        TestSupport.waitUntil("all read") { tabs.getBadge(R.id.fragment_mine) == null }
        main.pause().resume()
        // After a resume MainActivity shows the record tab, the one the RECORD target names.
        assertEquals(R.id.fragment_record, tabs.selectedItemId)
    }

    @Test
    fun readAllClearsTheUnreadCounts() {
        for (i in 1..3) StubServer.addMessage(phone, "消息$i", "内容$i", null)
        val mine = MinePages.mine()
        val badge = row(mine, R.string.setting_label_notify).findViewById<TextView>(R.id.notify)
        // The count is fetched on request and not by showing the tab, so the test asks for it
        // through the model.
        MessageModel().notRead()
        TestSupport.waitUntil("count") { badge.text == "3" && badge.visibility == View.VISIBLE }

        val page = messages()
        TestSupport.waitUntil("list") { list(page).adapter!!.itemCount == 3 }
        // The title bar's right text marks every message read.
        page.findViewById<View>(R.id.right_text).performClick()
        TestSupport.waitUntil("read all") { toast() == "消息全部已读" }
        TestSupport.waitUntil("count cleared") { badge.visibility == View.GONE }
        assertEquals(0, UserModel.getInstance().notReadNum)
        // All three rows lose their unread mark without a reload.
        assertEquals(false, (0..2).any { unread(page, it) })

        // A new message counts again at the next check.
        StubServer.addMessage(phone, "消息4", "内容4", null)
        // The cleared count lasts only until the next check: one new message makes it 1.
        MessageModel().notRead()
        TestSupport.waitUntil("new count") { badge.text == "1" && badge.visibility == View.VISIBLE }
    }
}
