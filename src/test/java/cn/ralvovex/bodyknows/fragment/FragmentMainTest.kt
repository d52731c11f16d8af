package cn.ralvovex.bodyknows.fragment

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.enums.BodyEnum
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The home tab picks the body part under a tap from the figure that is shown, front or back.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class FragmentMainTest {

    private fun start(): FragmentMain {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = FragmentMain.newInstance()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, fragment).commitNow()
        // A fixed 400 x 800 figure, so the polygon fractions map to known pixels.
        for (id in intArrayOf(R.id.body_front, R.id.body_back)) {
            fragment.requireView().findViewById<ImageView>(id).layout(0, 0, 400, 800)
        }
        return fragment
    }

    @Test
    fun frontAndBackPickTheirOwnParts() {
        val fragment = start()
        // The default user is a man, shown from the front.
        assertEquals(BodyEnum.LEFT_LOWER_ABDOMEN, fragment.getBodyType(200f, 400f))
        assertEquals(BodyEnum.LEFT_HAND, fragment.getBodyType(272f, 32f))
        assertEquals(BodyEnum.NONE, fragment.getBodyType(120f, 32f))

        fragment.requireView().findViewById<View>(R.id.icon_turn_back).performClick()
        assertEquals(BodyEnum.LUMBAR, fragment.getBodyType(200f, 400f))
        assertEquals(BodyEnum.NONE, fragment.getBodyType(272f, 32f))
        assertEquals(BodyEnum.LEFT_HAND, fragment.getBodyType(120f, 32f))
    }

    @Test
    fun tapMarksThePart() {
        val fragment = start()
        val view = fragment.requireView()
        val body = view.findViewById<View>(R.id.body)
        val now = SystemClock.uptimeMillis()
        body.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 272f, 32f, 0))
        body.performClick()

        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.body_point).visibility)
        assertEquals(
            fragment.getString(BodyEnum.LEFT_HAND.title),
            view.findViewById<TextView>(R.id.text_tip).text.toString()
        )
    }
}
