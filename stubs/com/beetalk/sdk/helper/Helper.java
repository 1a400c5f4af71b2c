package com.beetalk.sdk.helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Stand-in for the platform SDK's helper: reads the app ids from the manifest's meta-data.
 */
public class Helper {
    public static String getMetaDataAppId(Context context) {
        return getMetaData(context, "com.ixtefen.sdk.AppId");
    }

    public static String getPushAppId(Context context) {
        return getMetaData(context, "com.ixtefen.sdk.PushAppId");
    }

    private static String getMetaData(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData != null && metaData.get(key) != null ? String.valueOf(metaData.get(key)) : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
