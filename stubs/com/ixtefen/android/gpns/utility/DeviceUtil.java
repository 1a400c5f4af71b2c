package com.ixtefen.android.gpns.utility;

import android.content.Context;
import android.provider.Settings;

/**
 * Stand-in for the push SDK's device id: a number derived from the device's Android id.
 */
public class DeviceUtil {
    public static long generateDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? 0 : androidId.hashCode();
    }
}
