package com.ixtefen.pay.android.data;

/**
 * Stand-in for the billing SDK's transaction record.
 */
public class TransactionInfo {
    private final TransactionStatus resultCode;
    private final GGPayment paymentRequest;
    private final int appPoints;
    private final String transactionError;

    public TransactionInfo(TransactionStatus resultCode, GGPayment paymentRequest, int appPoints, String transactionError) {
        this.resultCode = resultCode;
        this.paymentRequest = paymentRequest;
        this.appPoints = appPoints;
        this.transactionError = transactionError;
    }

    public TransactionStatus getResultCode() {
        return resultCode;
    }

    public GGPayment getPaymentRequest() {
        return paymentRequest;
    }

    public int getAppPoints() {
        return appPoints;
    }

    public String getTransactionError() {
        return transactionError;
    }
}
