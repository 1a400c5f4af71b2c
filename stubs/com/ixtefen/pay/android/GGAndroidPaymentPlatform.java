package com.ixtefen.pay.android;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.beetalk.sdk.SDKConstants;
import com.ixtefen.pay.android.data.GGPayment;
import com.ixtefen.pay.android.data.TransactionInfo;
import com.ixtefen.pay.android.data.TransactionStatus;

/**
 * Stand-in for the billing SDK. Billing is not rebuilt: every payment answers unpaid.
 */
public class GGAndroidPaymentPlatform {
    private static final String TAG = "GGAndroidPaymentPlatform";

    public static void GGSetEnvironment(SDKConstants.GGEnvironment environment) {
        Log.i(TAG, "environment = " + environment);
    }

    public static void onActivityResult(Intent data) {
        Log.i(TAG, "onActivityResult: " + data);
    }

    /**
     * This answers on the caller's thread before returning and ignores requestCode; the SDK starts
     * a billing screen under that code.
     */
    public static void processPayment(Activity activity, GGPayment payment, GGPayResponseCallback callback, int requestCode) {
        TransactionInfo info = new TransactionInfo(TransactionStatus.CLOSED_WITH_ERROR, payment, 0, "not paid");
        callback.onPaymentProcessed(TransactionStatus.CLOSED_WITH_ERROR,
                new Exception("not paid: " + payment.getProductId() + " in " + payment.getVirtualCurrencyName() + " for " + payment.getBuyerId()), info);
    }
}
