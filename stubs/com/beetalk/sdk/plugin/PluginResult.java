package com.beetalk.sdk.plugin;

/**
 * Stand-in for the platform SDK's plugin result.
 */
public class PluginResult {
    public int flag;
    public String message;
    public int status;
    public String source;
}
