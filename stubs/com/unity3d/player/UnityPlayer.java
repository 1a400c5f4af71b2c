package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * Stand-in for the Unity engine's player view. It keeps the current activity, as the engine
 * does, and prints each message sent to the game as one line "gameObject.method: message".
 */
public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
    }

    public void configurationChanged(Configuration newConfig) {
        Log.i("UnityPlayer", "configurationChanged: orientation = " + newConfig.orientation);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println(gameObject + "." + method + ": " + message);
    }
}
