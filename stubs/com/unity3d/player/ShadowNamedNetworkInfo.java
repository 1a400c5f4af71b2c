package com.unity3d.player;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Plays Android's network state where the app runs on Robolectric (the start and the tests):
 * Robolectric's networks have no type name, Android's are named after their type.
 */
@Implements(NetworkInfo.class)
public class ShadowNamedNetworkInfo extends ShadowNetworkInfo {
    @Implementation
    protected String getTypeName() {
        return ConnectivityManager.getNetworkTypeName(getType());
    }
}
