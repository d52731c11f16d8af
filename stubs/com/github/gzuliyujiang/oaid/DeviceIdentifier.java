// Stand-in for Android_CN_OAID's DeviceIdentifier (com.github.gzuliyujiang.oaid), which no registry here
// serves: the ids come from the platform; it carries no vendor OAID provider, so the OAID is empty.
package com.github.gzuliyujiang.oaid;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

public final class DeviceIdentifier {
    private DeviceIdentifier() {
    }

    /** The library fetches the OAID from the vendor's provider here; there is none to ask. */
    public static void register(Application application) {
    }

    public static String getOAID(Context context) {
        return "";
    }

    /** Empty where the system refuses it (no READ_PHONE_STATE, or Android 10 and later) or the device has none. */
    @SuppressWarnings("deprecation")
    public static String getIMEI(Context context) {
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getAndroidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** A random id made on the first call and kept in the app's preferences. */
    public static String getGUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("device_identifier", Context.MODE_PRIVATE);
        String guid = prefs.getString("guid", null);
        if (guid == null) {
            guid = UUID.randomUUID().toString();
            prefs.edit().putString("guid", guid).apply();
        }
        return guid;
    }
}
