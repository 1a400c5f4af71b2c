package com.beetalk.sdk;

/**
 * Stand-in for the platform SDK's authentication modes.
 */
public enum AuthMode {
    LEGACY_ENABLED
}
