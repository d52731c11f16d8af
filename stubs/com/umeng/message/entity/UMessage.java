// Stand-in for Umeng push's UMessage (com.umeng.message.entity): the served push 6.0.1 has no msgTime.
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {
    private final JSONObject raw;
    private final long msgTime;

    /** msgTime is when the message reached the app. */
    public UMessage(JSONObject raw) {
        this.raw = raw;
        this.msgTime = System.currentTimeMillis();
    }

    public JSONObject getRaw() {
        return raw;
    }

    public long getMsgTime() {
        return msgTime;
    }
}
