// Stand-in for Umeng push's UmengNotifyClick (com.umeng.message), absent from the served push 6.0.1:
// a tapped vendor-channel notification opens the activity with the message JSON in the "body" extra.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UmengNotifyClick {
    private static final String TAG = "UmengNotifyClick";

    public void onCreate(Activity activity, Intent intent) {
        onNewIntent(intent);
    }

    /** Calls onMessage when the intent carries a message; an intent without one is left alone. */
    public void onNewIntent(Intent intent) {
        String body = intent == null ? null : intent.getStringExtra("body");
        if (body == null) {
            return;
        }
        try {
            onMessage(new UMessage(new JSONObject(body)));
        } catch (JSONException e) {
            Log.e(TAG, "bad message body", e);
        }
    }

    public abstract void onMessage(UMessage msg);
}
