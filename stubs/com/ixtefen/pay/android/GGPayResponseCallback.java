package com.ixtefen.pay.android;

import com.ixtefen.pay.android.data.TransactionInfo;
import com.ixtefen.pay.android.data.TransactionStatus;

/**
 * Stand-in for the billing SDK's payment callback.
 */
public interface GGPayResponseCallback {
    void onPaymentProcessed(TransactionStatus status, Exception exception, TransactionInfo info);
}
