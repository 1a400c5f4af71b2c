package com.ixtefen.pay.android;

/**
 * Stand-in for the billing SDK's error codes.
 */
public enum GGErrorCode {
    SUCCESS(0), UNKNOWN_ERROR(1), NETWORK_EXCEPTION(2);

    private final int code;

    GGErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
