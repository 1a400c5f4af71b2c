package com.ixtefen.pay.android.data;

/**
 * Stand-in for the billing SDK's transaction states: every failure is at or above
 * CLOSED_WITH_ERROR.
 */
public enum TransactionStatus {
    COMPLETED(0), CLOSED_WITH_ERROR(1);

    private final int value;

    TransactionStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
