package com.ixtefen.pay.android.ndk;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the billing SDK's start-up.
 */
public class GGMobilePaymentPlatform {
    /**
     * This only logs, where the SDK sets up billing.
     */
    public static void initialize(Activity activity, String appId) {
        Log.i("GGMobilePaymentPlatform", "initialized for app " + appId);
    }
}
