/*
 * Exercises the game's main activity under Robolectric through the AppTestCase launch. Each test
 * starts from a freshly set-up activity and drives either the activity or the static BONativeApi
 * calls. It checks the outcome in three places: the activity's own state, Android log lines
 * gathered by ShadowLog, and the text that sent() reads from the redirected standard output after
 * idling the main looper. The test that registers a null activity shows what the BONativeApi
 * queries return when no activity is registered.
 */
package com.ixtefen.game.botw;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import com.ixtefen.gmsdkwrap.AppTestCase;
import com.ixtefen.gmsdkwrap.GMSDKUtility;
import com.ixtefen.gmsdkwrap.GMSDKWrapper;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

public class BOMainActivityTest extends AppTestCase {

    @Test
    public void launchHostsThePlayerInLandscapeWithTheManifestIds() {
        // Launch must leave the player pointing at this activity and lock landscape. The assigned
        // ids are fixed strings here, so changing the configured values means changing these
        // assertions too.
        assertSame(activity, UnityPlayer.currentActivity);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals("100067", GMSDKWrapper.APP_SDK_ASSIGN_ID);
        assertEquals("200067", GMSDKWrapper.PUSH_APP_SDK_ASSIGN_ID);
        assertLogged("BuglyId = botw-bugly");
        assertLogged("voice device initialised");
    }

    @Test
    public void inputIsConsumedUntilTheGameEnablesIt() {
        // A one-element array lets the lambda record the touch, since a lambda may only capture
        // effectively final locals.
        final boolean[] touched = {false};
        ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).setOnTouchListener((v, e) -> touched[0] = true);
        KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
        long now = SystemClock.uptimeMillis();
        // One ACTION_DOWN at (1,1) with no meta state is reused for the touch, generic-motion and
        // trackball dispatches.
        MotionEvent touch = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0);

        // Before the game enables input, every dispatch method returns true, meaning consumed, and
        // the view listener never runs.
        assertTrue(activity.dispatchKeyEvent(key));
        assertTrue(activity.dispatchTouchEvent(touch));
        assertTrue(activity.dispatchGenericMotionEvent(touch));
        assertTrue(activity.dispatchKeyShortcutEvent(key));
        assertTrue(activity.dispatchTrackballEvent(touch));
        assertTrue(activity.dispatchPopulateAccessibilityEvent(AccessibilityEvent.obtain()));
        assertFalse(touched[0]);

        // After enabling, the key event is no longer reported as consumed. The touch still returns
        // true because the listener's lambda returns its assignment, which is true, and touched
        // becomes true.
        BONativeApi.C_EnableInput();
        assertFalse(activity.dispatchKeyEvent(key));
        assertTrue(activity.dispatchTouchEvent(touch));
        assertTrue(touched[0]);
    }

    @Test
    public void deviceFacts() {
        // Only the fingerprint changes between the two emulator checks, so it alone flips the
        // result: this one gives false, while the later one beginning with generic gives true.
        ShadowBuild.setFingerprint("release/device:15/abc");
        ShadowBuild.setModel("Pixel");
        ShadowBuild.setHardware("tensor");
        assertFalse(BONativeApi.C_IsEmulator());
        assertEquals("release/device:15/abc", BONativeApi.C_GetBuildFingerprint());
        assertEquals("Pixel", BONativeApi.C_GetBuildModel());
        assertEquals("tensor", BONativeApi.C_GetBuildHardware());
        // Only a non-null value is required of the CPU query.
        assertNotNull(BONativeApi.C_GetMaxCPU());

        ShadowBuild.setFingerprint("generic/sdk_phone/generic:15/abc");
        assertTrue(BONativeApi.C_IsEmulator());
    }

    /**
     * Makes a connected network of the given ConnectivityManager type the active one, replacing
     * any earlier one.
     */
    private void connect(int type) {
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void networkTypeNamesEachGeneration() {
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setNetworkOperatorName("Operator");
        assertEquals("Operator", BONativeApi.C_GetNetworkOperatorName());

        connect(ConnectivityManager.TYPE_WIFI);
        assertEquals("WIFI", BONativeApi.C_GetNetworkTypeName());
        assertTrue(BONativeApi.C_IsUsingWIFI());

        connect(ConnectivityManager.TYPE_MOBILE);
        // Paired arrays: EDGE must give 2G, HSPA 3G and LTE 4G, while NR is expected to give
        // Unknown.
        int[] types = {TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_NR};
        String[] names = {"2G", "3G", "4G", "Unknown"};
        for (int i = 0; i < types.length; i++) {
            shadowOf(tm).setNetworkType(types[i]);
            assertEquals(names[i], BONativeApi.C_GetNetworkTypeName());
        }
        assertFalse(BONativeApi.C_IsUsingWIFI());

        // With no active network at all, the type name is Unknown as well.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("Unknown", BONativeApi.C_GetNetworkTypeName());
    }

    @Test
    public void withoutAnActivityTheFactsAreUnknownAndSavingFails() {
        // Registering null leaves the static calls without an activity, so each query returns
        // Unknown or false. Saving reports Failed to the game rather than throwing.
        BONativeApi.RegisterActivity(null);
        assertEquals("Unknown", BONativeApi.C_GetNetworkTypeName());
        assertEquals("Unknown", BONativeApi.C_GetNetworkOperatorName());
        assertEquals("Unknown", BONativeApi.C_GetMaxCPU());
        assertFalse(BONativeApi.C_IsUsingWIFI());
        BONativeApi.C_SaveImage(new byte[]{1});
        assertTrue(sent().contains("GameClient.OnAndroidMessageReceived: SaveImage|Failed"));
    }

    @Test
    public void screenshotIsWrittenScannedAndReported() throws Exception {
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        // The saved file must hold exactly these bytes, and Success must reach the game.
        BONativeApi.C_SaveImage(png);
        assertTrue(sent().contains("GameClient.OnAndroidMessageReceived: SaveImage|Success"));
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "BOScreenshot").listFiles();
        assertEquals(1, saved.length);
        // The name is Screenshot_ followed by a stamp shaped like 2024-01-31_13:05:09, then .png.
        assertTrue(saved[0].getName().matches("Screenshot_\\d{4}-\\d\\d-\\d\\d_\\d\\d:\\d\\d:\\d\\d\\.png"));
        assertArrayEquals(png, Files.readAllBytes(saved[0].toPath()));
    }

    @Test
    public void screenshotWriteErrorIsReported() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // A plain file named BOScreenshot takes the folder's place, so the save cannot write
        // beneath it and must report Failed.
        new File(pictures, "BOScreenshot").createNewFile();
        BONativeApi.C_SaveImage(new byte[]{1});
        assertTrue(sent().contains("SaveImage|Failed"));
    }

    @Test
    public void configurationChangeReassertsLandscapeAndTellsThePlayer() {
        // Asking for portrait and then passing a portrait configuration checks that the activity
        // sets landscape back and logs the new orientation number.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Configuration portrait = new Configuration();
        portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
        activity.onConfigurationChanged(portrait);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertLogged("configurationChanged: orientation = " + Configuration.ORIENTATION_PORTRAIT);
    }

    @Test
    public void activityResultsAreRoutedByRequestCode() {
        // The login-session, social-login and bind codes are each logged as handled, and none of
        // them produces the onActivityResult: null line.
        activity.onActivityResult(GMSDKUtility.OBTAIN_LOGIN_SESSION_REQUEST_CODE, 0, null);
        assertLogged("handleActivityResult: requestCode = 6672");
        activity.onActivityResult(com.beetalk.sdk.SDKConstants.DEFAULT_ACTIVITY_FACEBOOK_REQUEST_CODE, 0, null);
        assertLogged("handleActivityResult: requestCode = " + com.beetalk.sdk.SDKConstants.DEFAULT_ACTIVITY_FACEBOOK_REQUEST_CODE);
        activity.onActivityResult(com.beetalk.sdk.SDKConstants.OBTAIN_BIND_SESSION_REQUEST_CODE, 0, null);
        assertLogged("handleActivityResult: requestCode = " + com.beetalk.sdk.SDKConstants.OBTAIN_BIND_SESSION_REQUEST_CODE);
        assertFalse(logged("onActivityResult: null"));

        // The payment code takes the other path: it logs onActivityResult: null, and no
        // requestCode = 4658 line appears.
        activity.onActivityResult(GMSDKUtility.PAYMENT_REQUEST_ID, 0, null);
        assertLogged("onActivityResult: null");
        assertFalse(logged("requestCode = 4658"));

        // An unrecognised code such as 1 logs no handled line. The comma in the searched text
        // stops it from matching codes that merely begin with 1.
        activity.onActivityResult(1, 0, null);
        assertFalse(logged("requestCode = 1,"));
    }
}
