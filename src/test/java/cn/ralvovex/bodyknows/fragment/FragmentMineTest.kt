/*
 * Hosts the profile tab in a bare activity and drives its message badge through UserModel's shared
 * unread count and a MessageNotReadEvent posted on the default EventBus. The badge is read only
 * after the main looper has been idled, so the event's handling has run by then. The count is kept
 * on a singleton and is reset after the test.
 */
package cn.ralvovex.bodyknows.fragment

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.entitys.MessageNotReadEvent
import cn.ralvovex.bodyknows.models.UserModel
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * The profile tab's message row shows the unread count whenever it changes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class FragmentMineTest {

    @After
    fun resetCount() {
        // UserModel is reached through getInstance, so a count left here would carry into later
        // tests.
        UserModel.getInstance().notReadNum = 0
    }

    @Test
    fun messageRowFollowsTheUnreadCount() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = FragmentMine.newInstance()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, fragment).commitNow()
        val badge = fragment.requireView().findViewById<View>(R.id.message)
            .findViewById<TextView>(R.id.notify)
        assertEquals(View.GONE, badge.visibility)

        UserModel.getInstance().notReadNum = 3
        EventBus.getDefault().post(MessageNotReadEvent())
        // Idling the main looper lets the fragment's handling of the event run before the badge is
        // read.
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, badge.visibility)
        assertEquals("3", badge.text.toString())

        UserModel.getInstance().notReadNum = 0
        EventBus.getDefault().post(MessageNotReadEvent())
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, badge.visibility)
    }
}
