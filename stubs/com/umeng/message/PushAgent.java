// Stand-in for Umeng push's PushAgent (com.umeng.message): the served push 6.0.1 lacks members the
// app calls, and these machines have no push service. Registration plays that service's part: it
// gives this device a random token once and keeps it; no messages are delivered.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.api.UPushRegisterCallback;

import java.util.UUID;

public final class PushAgent {
    private static final String KEY = "registration_id";
    private static PushAgent sInstance;
    private final SharedPreferences prefs;

    private PushAgent(Context context) {
        prefs = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent(context.getApplicationContext());
        }
        return sInstance;
    }

    /** The callback comes later on the main thread, as from a service. */
    public void register(UPushRegisterCallback callback) {
        String token = prefs.getString(KEY, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY, token).apply();
        }
        String registered = token;
        // Registration never fails here.
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(registered));
    }

    /** Empty until the device has registered. */
    public String getRegistrationId() {
        return prefs.getString(KEY, "");
    }
}
