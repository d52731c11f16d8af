/*
 * Tests the feedback page: a logged-in user opens it from the profile tab, fills in text and
 * contact, adds pictures through the picker library's result callback, and sends. The stub
 * server's stored feedback and its media are then read back to check what arrived. The test writes
 * the pictures to disk itself, so the upload path gets real, large files to compress.
 */
package cn.ralvovex.bodyknows.pages.mine

import android.Manifest
import android.view.View
import android.widget.EditText
import android.widget.GridView
import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.TestSupport
import cn.ralvovex.bodyknows.dialogs.RecordUi
import cn.ralvovex.bodyknows.pages.mine.MinePages.open
import cn.ralvovex.bodyknows.pages.mine.MinePages.toast
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.awt.image.BufferedImage
import java.io.File
import java.net.URL
import java.util.Random
import javax.imageio.ImageIO

/** Feedback: text, contact and up to three pictures, compressed and uploaded, then sent; no text, no feedback. */
@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest {
    @Before fun start() {
        TestSupport.startServer()
        TestSupport.login()
        // Granted ahead, so tapping the add cell goes straight to the picker without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
    }

    @After fun stop() = TestSupport.stopServer()

    private fun feedback() = open<FeedbackActivity>(MinePages.mine(), R.string.setting_label_feedback)

    /** A noisy 800 x 800 PNG, well over the 100 KB below which pictures go up uncompressed. */
    private fun picture(name: String): File {
        // Seeded from the name, so each file comes out the same on every run; random pixels keep
        // PNG from compressing, so 800 × 800 × 3 bytes, about 1.9 MB raw, stays far above 100 KB.
        val random = Random(name.hashCode().toLong())
        val image = BufferedImage(800, 800, BufferedImage.TYPE_INT_RGB)
        image.setRGB(0, 0, 800, 800, IntArray(800 * 800) { random.nextInt() }, 0, 800)
        return File(RuntimeEnvironment.getApplication().filesDir, name).also { ImageIO.write(image, "png", it) }
    }

    @Test
    fun sendsTextContactAndThreePictures() {
        val page = feedback()
        page.findViewById<EditText>(R.id.feedback).setText("记录页打不开")
        page.findViewById<EditText>(R.id.contact).setText("13800000001")
        val grid = page.findViewById<GridView>(R.id.grid_view)
        RecordUi.readyPicker()
        // Cell 0 of the empty grid is the add cell; tapping it sets up the picker library's
        // config, which is read next.
        grid.performItemClick(grid.adapter.getView(0, null, grid), 0, 0)
        // PictureSelector's own picker Activity can't run here: the app's result callback gets what the
        // library hands back for three files the test made.
        val files = listOf(picture("a.png"), picture("b.png"), picture("c.png"))
        val config = SelectorProviders.getInstance().selectorConfig
        // The page limits the pick to three pictures.
        assertEquals(3, config.maxSelectNum)
        config.onResultCallListener.onResult(ArrayList(files.map { LocalMedia.generateLocalMedia(page, it.path) }))
        // Three pictures give a count of three: at the limit the grid shows no further add cell.
        assertEquals(3, grid.adapter.count)

        page.findViewById<View>(R.id.button_view).performClick()
        TestSupport.waitUntil("sent") { page.isFinishing }
        assertEquals(page.getString(R.string.toast_submit_success), toast())
        @Suppress("UNCHECKED_CAST")
        val sent = (StubServer::class.java.getDeclaredField("feedback").apply { isAccessible = true }.get(null) as List<Map<String, Any?>>).single()
        assertEquals("记录页打不开", sent["content"])
        assertEquals("13800000001", sent["contact"])
        // contentImg holds the uploaded keys joined by commas, one per picture.
        val images = (sent["contentImg"] as String).split(",")
        assertEquals(3, images.size)
        for (key in images) {
            // Each key is fetched back from the server's media path; the address comes from a
            // system property and is joined directly, so it must end in a slash.
            val bytes = URL(System.getProperty("bodyknows.server") + "media/" + key).readBytes()
            assertTrue(bytes.isNotEmpty())
        }
    }

    @Test
    fun noTextEndsInTheAppsMessage() {
        val page = feedback()
        page.findViewById<EditText>(R.id.contact).setText("13800000001")
        page.findViewById<View>(R.id.button_view).performClick()
        // The toast is read at once, with no wait: empty text is refused before any request, and
        // the page stays open.
        assertEquals(page.getString(R.string.toast_feedback_empty), toast())
        assertFalse(page.isFinishing)
    }
}
