package cn.ralvovex.bodyknows

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubserver.StubServer
import java.io.File
import java.time.Duration

/**
 * The README's start command (`mvn test -Dtest=StartApp`; left out of the ordinary test run): starts the stand-in
 * server on 127.0.0.1 (port from -Dbodyknows.server.port, default 8089), then, with Robolectric as the host, the app
 * from the manifest's launcher (Application, launcher Activity with its own lifecycle, on to the Activity it starts),
 * and saves a picture of the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val port = StubServer.start(Integer.getInteger("bodyknows.server.port", 8089))
        // Set before the launcher Activity is built, so everything started from it runs after the
        // property holds the actual port.
        System.setProperty("bodyknows.server", "http://127.0.0.1:$port/")
        val app = RuntimeEnvironment.getApplication()
        // Fails here if the manifest declares no launcher Activity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val launcher = Robolectric.buildActivity(Class.forName(launch.component!!.className).asSubclass(android.app.Activity::class.java), launch).setup()
        var started: Intent? = null
        // At most 100 rounds of 50ms looper time plus 20ms real sleep. If no Activity is started
        // by then, started!! below throws.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            started = shadowOf(launcher.get()).nextStartedActivity
            if (started != null) break
            Thread.sleep(20)
        }
        val main = Robolectric.buildActivity(Class.forName(started!!.component!!.className).asSubclass(android.app.Activity::class.java), started).setup().get()
        // One second of looper time for the started Activity's work before the screen is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val root = main.window.decorView
        // NATIVE graphics mode is what lets draw and compress produce real pixels here.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Started ${main.javaClass.name}; screen saved to target/screen.png; server on http://127.0.0.1:$port/")
        StubServer.stop()
    }
}
