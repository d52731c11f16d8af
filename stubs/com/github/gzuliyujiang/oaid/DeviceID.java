// Stand-in for Android_CN_OAID's DeviceID (com.github.gzuliyujiang.oaid), which no registry here serves.
package com.github.gzuliyujiang.oaid;

import android.content.Context;

public final class DeviceID {
    private DeviceID() {
    }

    /** OAID comes from vendor providers that this stand-in does not carry, so no device supports it here. */
    public static boolean supportedOAID(Context context) {
        return false;
    }
}
