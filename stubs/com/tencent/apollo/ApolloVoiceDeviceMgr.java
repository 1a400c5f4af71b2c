package com.tencent.apollo;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the engine's voice device manager: there is no voice device here, so it logs.
 */
public class ApolloVoiceDeviceMgr {
    public static void ApolloVoiceDeviceInit(Context context, Activity activity) {
        Log.i("ApolloVoice", "voice device initialised for " + activity.getClass().getSimpleName());
    }
}
