package com.ixtefen.gmsdkwrap;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.ClipboardManager;
import android.util.Log;

import com.beetalk.sdk.SDKConstants;
import com.unity3d.player.UnityPlayer;

import java.io.File;

/**
 * Every helper reads UnityPlayer.currentActivity, so an activity must be current when it runs.
 */
public class AndroidHelper {

    private static final String LOG_TAG = "AndroidHelper";

    public static void installAPK(String filePath) {
        if (null == filePath || filePath.length() == 0) {
            logStep("step 1");
            return;
        }
        if (!isFileExist(filePath)) {
            logStep("step 2");
            return;
        }

        File file = new File(filePath);

        // Files in internal storage must be readable by the package installer
        if (!filePath.startsWith(Environment.getExternalStorageDirectory().getPath())) {
            String root = UnityPlayer.currentActivity.getFilesDir().getPath();
            String filename = file.getAbsoluteFile().toPath().normalize().toString();
            // Walks from the file up to the files directory, making each entry world-readable and
            // each directory searchable. The files directory itself is left unchanged. For
            // files/dl/a.apk, a.apk and dl are opened up, then the loop stops at files. A path
            // outside that directory opens nothing.
            while (filename.startsWith(root + File.separator)) {
                File target = new File(filename);
                target.setReadable(true, false);
                if (target.isDirectory()) {
                    target.setExecutable(true, false);
                }
                filename = target.getParent();
            }
        }

        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        // The package-archive MIME type with a file URI is what sends this view intent to the
        // installer.
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        try {
            UnityPlayer.currentActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            logStep("step 4");
            return;
        }
        logStep("step 5");
    }

    /**
     * False for directories, not just for missing paths.
     */
    public static boolean isFileExist(String path) {
        File file = new File(path);
        return file.exists() && file.isFile();
    }

    public static void copyToClipboard(final String strToCopy) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                // Below API 11 only android.text.ClipboardManager exists; newer levels take a
                // ClipData.
                if (Build.VERSION.SDK_INT < 11) {
                    ClipboardManager clipboard = (ClipboardManager) UnityPlayer.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(strToCopy);
                } else {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) UnityPlayer.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Text", strToCopy);
                    clipboard.setPrimaryClip(clip);
                }
            }
        });
    }

    public static void setOpenID(final String openID) {
        // TPush
        Log.d("TPush", "setOpenID = " + openID);
        UnityPlayer.currentActivity.getApplicationContext();
    }

    /**
     * True when the manifest meta-data com.ixtefen.sdk.ApplicationSourceId equals the Google Play
     * channel. Also true when that key, the meta-data or the package info is missing, because the
     * Google Play value is the default.
     */
    public static boolean GISGooglePlay() {
        logInfo("GMSDKWrapper", "GISGooglePlay", "called.");
        int ret = SDKConstants.CHANNEL_SOURCE.GOOGLE_PLAY;

        try {
            final Context context = UnityPlayer.currentActivity;
            final ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (null != info.metaData)
                ret = info.metaData.getInt("com.ixtefen.sdk.ApplicationSourceId", SDKConstants.CHANNEL_SOURCE.GOOGLE_PLAY.intValue());
            logInfo("GMSDKWrapper", "GISGooglePlay", "read from AndroidManifest.xml, source = " + ret);
        } catch (Exception e) {
            logInfo("GMSDKWrapper", "GISGooglePlay", "failed to read from AndroidManifest.xml, set to Google Play");
        }

        return ret == SDKConstants.CHANNEL_SOURCE.GOOGLE_PLAY.intValue();
    }

    public static void logInfo(String tag, String method, String str) {
        String text = String.format("[%s]%s: %s", tag, method, str);

        Log.i(LOG_TAG, text);
    }

    public static void logStep(String str) {
    }
}
