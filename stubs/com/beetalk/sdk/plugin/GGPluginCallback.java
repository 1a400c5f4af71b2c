package com.beetalk.sdk.plugin;

/**
 * Stand-in for the platform SDK's plugin callback.
 */
public interface GGPluginCallback<T> {
    void onPluginResult(T result);
}
