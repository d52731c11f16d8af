// Stand-in for Umeng push's UPushRegisterCallback (com.umeng.message.api), absent from the served push 6.0.1.
package com.umeng.message.api;

public interface UPushRegisterCallback {
    void onSuccess(String deviceToken);

    /** Not called by the stand-in, whose local registration cannot fail. */
    void onFailure(String errCode, String errDesc);
}
