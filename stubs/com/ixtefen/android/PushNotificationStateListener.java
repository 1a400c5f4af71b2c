package com.ixtefen.android;

/**
 * Stand-in for the push SDK's registration listener.
 */
public interface PushNotificationStateListener {
    void onRegistered(String registrationId);

    void onUnregistered();

    void onRegisteredWithPlatform(String error);

    void onUnRegisteredWithPlatform();
}
