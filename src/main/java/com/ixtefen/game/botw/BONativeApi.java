/*
 * Static facade over the single registered BOMainActivity, held in sInstance. Each C_ method
 * either forwards to that activity or reads Build fields directly. The forwarding methods check
 * the registration and fall back to "Unknown", false or a Failed message, except C_EnableInput,
 * which requires RegisterActivity to have run first.
 */
package com.ixtefen.game.botw;

import android.os.Build;

import com.unity3d.player.UnityPlayer;

public class BONativeApi {

    BOMainActivity MainActivity;
    private static BONativeApi sInstance = new BONativeApi();

    public static void RegisterActivity(BOMainActivity activity)
    {
        // Each call replaces the previous activity, so the latest registration wins.
        sInstance.MainActivity = activity;
    }

    public static void C_EnableInput()
    {
        sInstance.MainActivity.EnableInput();
    }

    public static String C_GetMaxCPU()
    {
        return sInstance.MainActivity != null
                ? sInstance.MainActivity.GetMaxCPU()
                : "Unknown";
    }

    public static boolean C_IsEmulator()
    {
		// True if any one of these Build string checks matches, such as a model name containing
		// "Emulator".
		return Build.FINGERPRINT.contains("generic")
				|| Build.FINGERPRINT.startsWith("unknown")
				|| Build.MODEL.contains("google_sdk")
				|| Build.MODEL.contains("Emulator")
				|| Build.MODEL.contains("Android SDK built for x86")
				|| Build.MANUFACTURER.contains("Genymotion")
				|| (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
				|| "google_sdk".equals(Build.PRODUCT);
    }

    public static String C_GetBuildFingerprint()
    {
        return Build.FINGERPRINT;
    }

    public static String C_GetBuildModel()
    {
        return Build.MODEL;
    }

    public static String C_GetBuildHardware()
    {
        return Build.HARDWARE;
    }

    public static String C_GetNetworkOperatorName()
    {
        return sInstance.MainActivity != null
                ? sInstance.MainActivity.GetNetworkOperatorName()
                : "Unknown";
    }

    public static String C_GetNetworkTypeName()
    {
        return sInstance.MainActivity != null
                ? sInstance.MainActivity.GetNetworkTypeName()
                : "Unknown";
    }

    public static void C_SaveImage(byte[] data)  {
        if ( sInstance.MainActivity != null) {
            sInstance.MainActivity.SaveImage(data);
        }else {
            // With no registered activity, Unity still receives a Failed reply, so it is never
            // left waiting.
            UnityPlayer.UnitySendMessage("GameClient","OnAndroidMessageReceived", "SaveImage|Failed");
        }
    }

    public static boolean C_IsUsingWIFI()
    {
        return sInstance.MainActivity !=null
                ? sInstance.MainActivity.IsUsingWIFI()
                : false;
    }

}
