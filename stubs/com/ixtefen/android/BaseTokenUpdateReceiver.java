package com.ixtefen.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.beetalk.sdk.helper.Helper;
import com.ixtefen.android.push.PushClient;

/**
 * Stand-in for the push SDK's token receiver: on a token update it registers the new token
 * again with the app's push key. The push service is not rebuilt, so the registration is logged.
 */
public abstract class BaseTokenUpdateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PushClient.PushRequest request = new PushClient.PushRequestBuilder()
                .setAppId(Integer.parseInt(Helper.getPushAppId(context)))
                .setAppKey(getPushAppKey())
                .build();
        Log.i("BaseTokenUpdateReceiver", "token " + intent.getStringExtra("token") + " registered: " + request);
    }

    protected abstract String getPushAppKey();
}
