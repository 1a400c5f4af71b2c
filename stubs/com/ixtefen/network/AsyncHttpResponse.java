package com.ixtefen.network;

/**
 * Replacement for the network library's response: its status code and body.
 */
public class AsyncHttpResponse {
    public final int code;
    public final String body;

    AsyncHttpResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }
}
