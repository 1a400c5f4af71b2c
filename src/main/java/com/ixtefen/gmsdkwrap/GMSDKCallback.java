/*
 * Receives login, sharing, payment, push-registration and shop-close callbacks from the SDK and
 * passes the outcomes to Unity with UnityPlayer.UnitySendMessage. Each message goes to the
 * "GMSDKWrap" object as a JSON string (an empty string for onMShopClosed), under the method names
 * onLoginNotify, onShareNotify, onPaymentNotify and onMShopClosed. One shared instance from
 * getInstance implements all five listener interfaces, so the same object can be handed to each
 * SDK component. GMSDKUtility builds the JSON. A token-bearing login also starts push registration
 * through GMSDKWrapper.GRegistPush. The push-registration callbacks only build and log JSON, and
 * the unregister callbacks do nothing.
 */
package com.ixtefen.gmsdkwrap;

import com.beetalk.sdk.GGLoginSession;
import com.beetalk.sdk.GGPlatform;
import com.beetalk.sdk.SessionStatus;
import com.beetalk.sdk.plugin.GGPluginCallback;
import com.beetalk.sdk.plugin.PluginResult;
import com.ixtefen.android.PushNotificationStateListener;
import com.ixtefen.android.gpns.utility.DeviceUtil;
import com.ixtefen.pay.android.GGPayResponseCallback;
import com.ixtefen.pay.android.data.TransactionInfo;
import com.ixtefen.pay.android.data.TransactionStatus;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class GMSDKCallback implements GGLoginSession.SessionCallback, GGPluginCallback<PluginResult>, GGPayResponseCallback, PushNotificationStateListener, GGPlatform.OnMShopClosedNotify {

    /**
     * Lazily created shared instance; getInstance is synchronized, so concurrent first calls still
     * create only one object.
     */
    private static volatile GMSDKCallback instance = null;

    ///singleton  handler
    public static synchronized GMSDKCallback getInstance() {
        // The first call creates the instance, and every later call returns that same object.
        if (instance == null) {
            instance = new GMSDKCallback();
        }
        
        return instance;
    }

    //GGLoginSession.SessionCallback
    @Override
    public void onSessionProcessed(GGLoginSession session, Exception exception) {

        // Logging happens before any filtering, so null and OPENING sessions are logged too.
        GMSDKUtility.logSession(session, exception);

        // A null or OPENING session is not final, so nothing is sent. The game hears about a login
        // only after it reaches a settled status.
        if (session == null || session.getSessionStatus() == SessionStatus.OPENING) {
            GMSDKUtility.logInfo("GMSDKCallback", "onSessionProcessed", "opening new session return");
            return;
        }

        // When the SDK reports an exception, it is only logged and no onLoginNotify is sent. The
        // same holds for any status other than the three handled below.
        if (exception == null) {
            // Only here is the real session serialized, with flag "0", openID, token and
            // expiration.
            if (session.getSessionStatus() == SessionStatus.TOKEN_AVAILABLE) {
                String obj = GMSDKUtility.LoginSession2String(session);

                GMSDKUtility.logInfo("GMSDKCallback", "onSessionProcessed", "session token available");
                UnityPlayer.UnitySendMessage("GMSDKWrap", "onLoginNotify", obj);
                // Push registration runs after the login notify has been sent.
                GMSDKWrapper.GRegistPush();
            } else if (session.getSessionStatus() == SessionStatus.CLOSED_WITH_ERROR ||
                       session.getSessionStatus() == SessionStatus.CLOSED) {

                GMSDKUtility.logInfo("GMSDKCallback", "onSessionProcessed", "session closed or closed with error");

                // The session's own error code becomes the "flag" of the placeholder JSON.
                handleErrorLoginWithErrorCode(session.getErrorCode()); 
            } else if (session.getSessionStatus() == SessionStatus.INSPECTION_WITH_ERROR) {
                GMSDKUtility.logInfo("GMSDKCallback", "onSessionProcessed", "session inspection with error");
                // Inspection errors carry no code here, so the placeholder flag is eFlag_Error
                // (-1).
                handleErrorLogin(); 
            }
            
        } else {
            GMSDKUtility.logInfo("GMSDKCallback", "onSessionProcessed", "exception = " + exception.getMessage());
        }

    }

    /**
     * Clears the SDK's stored session, then sends a placeholder login JSON whose flag is
     * errorCode, with openID "-1", token "token" and expiration "0".
     */
    public void handleErrorLoginWithErrorCode(int errorCode) {
        GMSDKUtility.logInfo("GMSDKCallback", "handleErrorLogin", "called");
        GGLoginSession.clearSession();
        
        String obj = GMSDKUtility.LoginSession2StringWithErrorCode(errorCode);
        GMSDKUtility.logInfo("GMSDKCallback", "onSessionProcessed", "session = " + obj);
        UnityPlayer.UnitySendMessage("GMSDKWrap", "onLoginNotify", obj);   
    }

    /**
     * Like handleErrorLoginWithErrorCode, but the flag is fixed at -1 because
     * LoginSession2String(null) is used.
     */
    public void handleErrorLogin() {
        GMSDKUtility.logInfo("GMSDKCallback", "handleErrorLogin", "called");
        GGLoginSession.clearSession();
        
        String obj = GMSDKUtility.LoginSession2String(null);
        GMSDKUtility.logInfo("GMSDKCallback", "onSessionProcessed", "session = " + obj);
        UnityPlayer.UnitySendMessage("GMSDKWrap", "onLoginNotify", obj);        
    }


    //GGPluginCallback
    @Override
    public void onPluginResult(PluginResult pluginResult) {
        String obj = GMSDKUtility.PluginResult2String(pluginResult);
        GMSDKUtility.logInfo("GMSDKCallback", "onPluginResult", "pluginresult = " + obj);
        UnityPlayer.UnitySendMessage("GMSDKWrap", "onShareNotify", obj);   
    }

    /**
     * Builds a failure result with flag -1 and reuses onPluginResult, so the game gets the same
     * onShareNotify shape as SDK results. status and source keep PluginResult's defaults.
     */
    public void onSharingFailed() {
        PluginResult pluginResult = new PluginResult();
        pluginResult.flag = GMSDKUtility.eFlag.eFlag_Error.getValue();
        pluginResult.message = "Sharing failed.";
        onPluginResult(pluginResult);
    }

    //GGPayResponseCallback
    @Override
    public void onPaymentProcessed(TransactionStatus status,
                                   Exception exception,
                                   TransactionInfo info) {
        String obj = null;
        // Statuses are compared by numeric value, so any status at or above CLOSED_WITH_ERROR
        // counts as a failure and sends the placeholder JSON with flag "2002". Lower values send
        // the real transaction fields.
        if (status.getValue() >= TransactionStatus.CLOSED_WITH_ERROR.getValue()) {
            GMSDKUtility.logInfo("GMSDKCallback", "onPaymentProcessed", "error message = " + exception.getMessage());
            obj = GMSDKUtility.PaymentResult2String(null, null);
        } else {
            obj = GMSDKUtility.PaymentResult2String(status, info);
        }

        // Exactly one onPaymentNotify is sent per callback, whether it succeeded or failed.
        UnityPlayer.UnitySendMessage("GMSDKWrap", "onPaymentNotify", obj);
    }
    
    @Override
    public void onRegistered(String registrationId) {
        // Collects the push token, app id and device id into JSON and only logs it. Math.abs drops
        // the sign of the generated device id.
        try {
            JSONObject json = new JSONObject();
            json.put("pushToken", registrationId);
            json.put("appId", GMSDKWrapper.APP_SDK_ASSIGN_ID);
            json.put("deviceId", Math.abs(DeviceUtil.generateDeviceId(UnityPlayer.currentActivity)));
            GMSDKUtility.logInfo("GMSDKCallback", "onRegistered", "json.toString() = " + json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUnregistered()
    {
        
    }    

    @Override
    public void onRegisteredWithPlatform(String error) {
        // Same shape as onRegistered, with the platform's error string in place of pushToken.
        try {
            JSONObject json = new JSONObject();
            json.put("error", error);
            json.put("appId", GMSDKWrapper.APP_SDK_ASSIGN_ID);
            json.put("deviceId", Math.abs(DeviceUtil.generateDeviceId(UnityPlayer.currentActivity)));
            GMSDKUtility.logInfo("GMSDKCallback", "onRegisteredWithPlatform", "json.toString() = " + json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    

    @Override
    public void onUnRegisteredWithPlatform() {
        
    }    

    @Override
    public void onMShopClosed() {
        GMSDKUtility.logInfo("GMSDKCallback", "onMShopClosed", "called");
        // Unity's message call needs a string argument, so an empty one is passed.
        UnityPlayer.UnitySendMessage("GMSDKWrap", "onMShopClosed", "");        
    }


    /**
     * Only logs when the garbage collector finalizes the object. The static instance field keeps
     * the singleton reachable.
     */
    @Override
    protected void finalize() {
        GMSDKUtility.logInfo("GMSDKCallback", "finalize", "called");
    }
}
