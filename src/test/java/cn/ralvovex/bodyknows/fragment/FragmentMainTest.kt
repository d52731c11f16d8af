package cn.ralvovex.bodyknows.fragment

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.dialogs.BigHeadDialog
import cn.ralvovex.bodyknows.enums.BodyEnum
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The home tab picks the body part under a tap from the figure that is shown, front or back, and in the head's close-up.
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
            // Both figures get the same bounds, so the same point can be checked on the front and
            // on the back.
            fragment.requireView().findViewById<ImageView>(id).layout(0, 0, 400, 800)
        }
        return fragment
    }

    /**
     * The DOWN event carries the point that the click reads. No UP is sent, so the view's own
     * touch handling never adds a second click.
     */
    private fun tap(view: View, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
        view.performClick()
    }

    @Test
    fun frontAndBackPickTheirOwnParts() {
        val fragment = start()
        // The default user is a man, shown from the front.
        assertEquals(BodyEnum.LEFT_LOWER_ABDOMEN, fragment.getBodyType(200f, 400f))
        assertEquals(BodyEnum.LEFT_HAND, fragment.getBodyType(272f, 32f))
        assertEquals(BodyEnum.NONE, fragment.getBodyType(120f, 32f))

        fragment.requireView().findViewById<View>(R.id.icon_turn_back).performClick()
        // The same points on the back: the centre is the lumbar region, and the left hand sits on
        // the other side.
        assertEquals(BodyEnum.LUMBAR, fragment.getBodyType(200f, 400f))
        assertEquals(BodyEnum.NONE, fragment.getBodyType(272f, 32f))
        assertEquals(BodyEnum.LEFT_HAND, fragment.getBodyType(120f, 32f))
    }

    @Test
    fun tapMarksThePart() {
        val fragment = start()
        val view = fragment.requireView()
        val body = view.findViewById<View>(R.id.body)
        tap(body, 272f, 32f)

        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.body_point).visibility)
        assertEquals(
            fragment.getString(BodyEnum.LEFT_HAND.title),
            view.findViewById<TextView>(R.id.text_tip).text.toString()
        )
    }

    /** On a narrower phone than the layouts are made for, where the close-up is not 358dp wide. */
    @Test
    @Config(qualifiers = "w360dp-h780dp")
    fun headCloseUpTellsNoseFromForehead() {
        val fragment = start()
        val body = fragment.requireView().findViewById<View>(R.id.body)
        // A point on the head opens the close-up dialog, not a tip.
        tap(body, 192f, 120f)
        val head = ShadowDialog.getLatestDialog() as BigHeadDialog
        // Lets the dialog lay out, so the close-up has its real width.
        shadowOf(Looper.getMainLooper()).idle()
        val close = head.findViewById<View>(R.id.big_head)
        // The close-up keeps the picture's ratio: its new height is width / 1.243.
        val width = close.width.toFloat()
        // For example, a width of 1000 px gives a height of about 804.5 px.
        val height = width / 1.243f
        for ((x, y, part) in listOf(Triple(0.52f, 0.58f, BodyEnum.NOSE), Triple(0.5f, 0.4f, BodyEnum.FOREHEAD))) {
            // Taps in fractions of the close-up's scaled size.
            tap(close, x * width, y * height)
            assertEquals(fragment.getString(part.title), head.findViewById<TextView>(R.id.text_tip).text.toString())
        }
    }
}
