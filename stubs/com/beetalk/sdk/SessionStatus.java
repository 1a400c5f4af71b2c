package com.beetalk.sdk;

/**
 * Stand-in for the platform SDK's login session states.
 */
public enum SessionStatus {
    OPENING, TOKEN_AVAILABLE, CLOSED, CLOSED_WITH_ERROR, INSPECTION_WITH_ERROR
}
