/*
 * Opens when a push notification is tapped and routes the user, then closes itself. Launch and
 * re-delivery intents both go to a UmengNotifyClick helper, which calls onMessage with the
 * message. A message whose raw JSON has extra.goto is posted as a FragmentChangeEvent; if the app
 * is not in the foreground, MainActivity is also started with the same goto and date. Any other
 * message opens MessageActivity.
 */
package cn.ralvovex.bodyknows.message

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import cn.ralvovex.bodyknows.entitys.FragmentChangeEvent
import cn.ralvovex.bodyknows.pages.main.MainActivity
import cn.ralvovex.bodyknows.pages.mine.MessageActivity
import cn.ralvovex.bodyknows.utils.AppUtil
import cn.ralvovex.bodyknows.utils.DateUtil
import com.umeng.message.UmengNotifyClick
import com.umeng.message.entity.UMessage
import java.util.Date
import org.greenrobot.eventbus.EventBus

class MfrMessageActivity : Activity() {

    private val TAG = "MfrMessageActivity"
    /**
     * Inside the anonymous callback, `this` is the callback object, so this lazy property gives it
     * a reference to the activity.
     */
    private val context: MfrMessageActivity by lazy { this }

    private val mNotificationClick = object : UmengNotifyClick() {
        @SuppressLint("LongLogTag")
        override fun onMessage(msg: UMessage) {
            val body = msg.raw.toString()
            Log.d(TAG, "body: $body")
            // A message whose raw text is empty is only logged: nothing is opened and the activity
            // stays open.
            if (!TextUtils.isEmpty(body)) {

                runOnUiThread {
                    jumpActivity(context, msg)
                    // The page has no view of its own: it closes once the message is handed on.
                    finish()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The launch intent must reach the helper here; otherwise the tap that created the
        // activity would not produce an onMessage call.
        mNotificationClick.onCreate(this, getIntent())
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Covers the case where the activity already exists and the system delivers the new tap
        // here instead of to onCreate.
        mNotificationClick.onNewIntent(intent)
    }

    private fun jumpActivity(context: Context, msg: UMessage) {
        Log.d(TAG, "jumpActivity: ")
        // Both keys are required, so an extra object without goto falls through to
        // MessageActivity.
        if (msg.raw.has("extra") && msg.raw.getJSONObject("extra").has("goto")) {
            if (!AppUtil.isAppInForeground(context)) {
                val intent = Intent(context, MainActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("goto", msg.raw.getJSONObject("extra").getString("goto"))
                // msgTime is read as epoch milliseconds, and the pattern does not zero-pad month
                // or day (for example 2023.7.4).
                intent.putExtra("date", DateUtil.getFormatStr(Date(msg.msgTime), "yyyy.M.d"))
                context.startActivity(intent)
            }
            // Posted whether or not MainActivity was just started, so an already-running main
            // screen can switch fragment.
            EventBus.getDefault().post(FragmentChangeEvent(msg.raw.getJSONObject("extra").getString("goto"), DateUtil.getFormatStr(Date(msg.msgTime), "yyyy.M.d")))
        } else {
            val intent = Intent(context, MessageActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
