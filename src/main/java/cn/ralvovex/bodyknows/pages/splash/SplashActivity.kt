/*
 * Plays a 120-frame logo animation from assets and opens MainActivity two seconds later through a
 * main-thread handler, then closes itself. Meanwhile, a user who is not logged in but has accepted
 * the agreement is logged in automatically. Only after that login succeeds is the push
 * registration id sent to the server.
 */
package cn.ralvovex.bodyknows.pages.splash

import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.widget.ImageView
import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.databinding.ActivitySplashBinding
import cn.ralvovex.bodyknows.models.UserModel
import cn.ralvovex.bodyknows.models.ValueStorageModel
import cn.ralvovex.bodyknows.pages.base.FullScreenActivity
import cn.ralvovex.bodyknows.pages.main.MainActivity
import com.umeng.message.PushAgent
import me.jessyan.autosize.AutoSizeConfig

class SplashActivity : FullScreenActivity() {
    private val TAG = "SplashActivity"
    private val binding: ActivitySplashBinding by lazy {
        ActivitySplashBinding.inflate(layoutInflater)
    }

    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            startMain()
        }
    }

    private val context = this

    override fun onCreate(savedInstanceState: Bundle?) {
        // AutoSize scaling is paused for the setup below and resumed at the end of onCreate.
        AutoSizeConfig.getInstance().stop(context)

        super.onCreate(savedInstanceState)
        setFullScreen(false)
        setContentView(binding.root)

        // Auto-login runs only when the agreement was accepted, and the token update waits for the
        // login to succeed.
        if (!UserModel.getInstance().isLogined() && ValueStorageModel.getInstance().agreementStatus) {
            autoLogin {
                updateDeviceToken()
            }
        }

        // passwordCheckTime is reset to 0 on every launch through this screen.
        ValueStorageModel.getInstance().passwordCheckTime = 0L

        val startAnimation = AnimationDrawable()
        // Frames 000 to 119 at 25 ms each last 3000 ms, so the 2000 ms delay below opens the main
        // screen at about frame 80; a file that decodes to null is skipped.
        for (i in 0 until 120) {
            val name = String.format("data/logo_animate/log_bokes_animation_%03d.png", i)
            val inputStream = assets?.open(name)
            val drawable = Drawable.createFromStream(inputStream, null)
            inputStream?.close()
            if (null != drawable) {
                startAnimation.addFrame(drawable, 25)
            }
        }
        startAnimation.setOneShot(true)
        findViewById<ImageView>(R.id.image_view).setImageDrawable(startAnimation)
        startAnimation.start()



        // Any message reaching the handler calls startMain.
        handler.sendEmptyMessageDelayed(0, 2000)

        AutoSizeConfig.getInstance().restart()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A splash closed before the 2 seconds are up opens no main screen.
        handler.removeCallbacksAndMessages(null)
    }

     fun startMain() {
        startActivity(Intent(this, MainActivity::class.java))
        // Finishing removes the splash from the back stack, so Back from the main screen does not
        // return here.
        finish()
    }

    private fun autoLogin(cb: () -> Unit) {
        UserModel.getInstance().autoLogin { isSuccess, error ->
            if (isSuccess) {
                cb()
            }
        }
    }

    private fun updateDeviceToken() {
        val deviceToken = PushAgent.getInstance(this).registrationId
        // With no push registration id yet, nothing is sent; the server's reply is only logged.
        if (deviceToken.isNullOrBlank()) {
            return
        }
        UserModel.getInstance().updateDeviceToken(false, deviceToken) { isSuccess, error ->
            Log.d(TAG, "updateDeviceToken ${deviceToken}")
        }
    }
}
