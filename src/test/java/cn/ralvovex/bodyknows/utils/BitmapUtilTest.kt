/*
 * Runs under Robolectric's native graphics mode, so BitmapUtil's output holds real pixels that the
 * tests read back with getPixel. One test checks a text bitmap for ink; the other checks a mask's
 * colour inside and outside a polygon.
 */
package cn.ralvovex.bodyknows.utils

import android.graphics.Color
import cn.ralvovex.bodyknows.entitys.BodyItem
import cn.ralvovex.bodyknows.entitys.BodyPoint
import cn.ralvovex.bodyknows.enums.BodyEnum
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/** Drawn bitmaps, with real drawing. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BitmapUtilTest {

    @Test
    fun textSitsInTheMiddle() {
        // The bitmap is 120 by 40, so row 20 is its vertical middle and columns 30 to 89 are the
        // central half of its width.
        val bitmap = BitmapUtil.makeTextBitmap(RuntimeEnvironment.getApplication(), 120, 40, "Body")
        // Some of the text crosses the middle row, right of the left edge.
        assertTrue((30 until 90).any { x -> Color.alpha(bitmap.getPixel(x, 20)) != 0 })
    }

    @Test
    fun maskCoversTheInsideOfEachPolygon() {
        // Point coordinates are fractions of the mask size. On a 100 by 100 mask this square spans
        // 20 to 80 px each way, so (50, 50) lies inside it and (10, 10) outside.
        val square = BodyItem(BodyEnum.BODY, listOf(BodyPoint(0.2f, 0.2f), BodyPoint(0.8f, 0.2f), BodyPoint(0.8f, 0.8f), BodyPoint(0.2f, 0.8f)))
        val mask = BitmapUtil.getBodyMask(RuntimeEnvironment.getApplication(), 100, 100, listOf(square))
        assertEquals(Color.RED, mask.getPixel(50, 50))
        assertEquals(0, Color.alpha(mask.getPixel(10, 10)))
    }
}
