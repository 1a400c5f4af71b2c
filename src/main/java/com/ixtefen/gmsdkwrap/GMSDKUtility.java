/*
 * Turns SDK login, plugin, user-info and payment results into the JSON strings sent to Unity, and
 * logs through android.util.Log under a shared tag. Each converter fills a JSONObject inside a try
 * block. On JSONException it logs and returns whatever fields were already put. Null login
 * sessions and null payment statuses produce fixed placeholder JSON instead of real fields. The
 * locale is read once from manifest meta-data and cached in a static field for later calls.
 */
package com.ixtefen.gmsdkwrap;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.beetalk.sdk.GGLoginSession;
import com.beetalk.sdk.SessionStatus;
import com.beetalk.sdk.data.DataModel;
import com.beetalk.sdk.plugin.PluginResult;
import com.ixtefen.pay.android.data.TransactionInfo;
import com.ixtefen.pay.android.data.TransactionStatus;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GMSDKUtility {
    /**
     * Tag used by every logInfo and logError line. It is public and non-final, so other code can
     * reassign it.
     */
    public static String TAG = "GMSDK";
    
    public static int OBTAIN_LOGIN_SESSION_REQUEST_CODE = 6672;
    public static int PAYMENT_REQUEST_ID = 4658;
    
    private static final String LOCALE_PROPERTY = "com.ixtefen.sdk.locale";
    /**
     * Null until the first getLocale call, then holds the cached Locale for the rest of the
     * process.
     */
    private static Locale locale = null;

    /**
     * Numeric values written into the "flag" field of JSON results: 0 for success, -1 for error.
     */
    public enum eFlag {
        eFlag_Succ(0),
        eFlag_Error(-1);
        private final int value;
        eFlag(int value) {
            this.value = value;
        }
        public int getValue() {
            return value;
        }
    }

    /**
     * Placeholder login JSON for failures. Only "flag" is a number; platform, openID, token and
     * expiration are fixed strings.
     */
    public static String LoginSession2StringWithErrorCode(int errorCode) {
        JSONObject json = new JSONObject();
        try {
            json.put("platform", "0");
            json.put("flag", errorCode);
            json.put("openID", "-1");
            json.put("token", "token");
            json.put("expiration", "0");
        } catch (JSONException e) {
            e.printStackTrace();
            logInfo("GMSDKUtility", "LoginSession2StringWithErrorCode", "exception = " + e.toString());
        }
        logInfo("GMSDKUtility", "LoginSession2StringWithErrorCode", "json.toString() = " + json.toString());
        
        return json.toString();
    }

    /**
     * With a null session it returns the failure placeholder with flag -1. Otherwise missing parts
     * get defaults. For example, a session with a null platform, openId "abc" and no token gives
     * {"flag":"0","platform":"0","openID":"abc","token":"token","expiration":"0"}.
     */
    public static String LoginSession2String(GGLoginSession session) {
        JSONObject json = new JSONObject();
        try {
            if (session == null) {
                json.put("platform", "0");
                json.put("flag", eFlag.eFlag_Error.getValue());
                json.put("openID", "-1");
                json.put("token", "token");
                json.put("expiration", "0");
                logInfo("GMSDKUtility", "LoginSession2String", "json.toString() = " + json.toString());
                
                return json.toString();
            }
            
            // On success the flag is the string "0", while the failure paths write integers.
            // Readers must accept both types.
            json.put("flag", "0");
            
            if (session.getPlatform() != null) {
                json.put("platform", session.getPlatform().toString());
            } else {
                json.put("platform", "0");
            }
            if (session.getOpenId() != null) {
                json.put("openID", session.getOpenId());
            } else {
                json.put("openID", "");
            }

            // Both the token value and its auth token must be non-null. The expiry timestamp is
            // written as a string.
            if (session.getTokenValue() != null && session.getTokenValue().getAuthToken() != null) {
                json.put("token", session.getTokenValue().getAuthToken());
                json.put("expiration", String.valueOf(session.getTokenValue().getExpiryTimestamp()));
            } else {
                logInfo("GMSDKUtility", "LoginSession2String", "session.getTokenValue() failed");
                json.put("token", "token");
                json.put("expiration", "0");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            logInfo("GMSDKUtility", "LoginSession2String", "exception = " + e.toString());
        }
        // The result carries the auth token, so only the open id is logged
        logInfo("GMSDKUtility", "LoginSession2String", "openID = " + json.optString("openID"));
        
        return json.toString();
    }


    /**
     * pluginResult must be non-null, because its fields are read directly. "platform" is always -1
     * for plugin results.
     */
    public static String PluginResult2String(PluginResult pluginResult) {
        JSONObject json = new JSONObject();
        try {
            json.put("platform", -1);
            json.put("flag", pluginResult.flag);
            json.put("desc", pluginResult.message);

            logInfo("GMSDKUtility", "PluginResult2String", "result.message = " + pluginResult.message);
            
            json.put("status", pluginResult.status); 
            json.put("source", pluginResult.source);
        } catch (JSONException e) {
            e.printStackTrace();
            logInfo("GMSDKUtility", "PluginResult2String", "exception = " + e.toString());
        }
        
        String str = json.toString();
        logInfo("GMSDKUtility", "PluginResult2String", "json.toString() = " + str);
        
        return str;
    }


    /**
     * result must be non-null. Its four fields are copied as they are, so a null field is left out
     * of the JSON.
     */
    public static String UserInfo2String(DataModel.UserInfo result) {
        JSONObject json = new JSONObject();
        try {
            json.put("nickName", result.nickName);
            json.put("openID", result.openID);
            json.put("gender", result.gender);
            json.put("iconURL", result.iconURL); 
        } catch (JSONException e) {
            e.printStackTrace();
            logInfo("GMSDKUtility", "UserInfo2String", "exception = " + e.toString());
        }
        
        String str = json.toString();
        logInfo("GMSDKUtility", "UserInfo2String", "json.toString() = " + str);
        
        return str;
    }


    /**
     * A null status means failure and yields string-valued placeholders with flag "2002". With a
     * non-null status, info must also be non-null because it is dereferenced.
     */
    public static String PaymentResult2String(TransactionStatus status,
                                              TransactionInfo info) {
        JSONObject json = new JSONObject();
        try {
            if (status == null) {
                json.put("flag", "2002");
                json.put("productID", "null");
                json.put("transactionID", "null");
                json.put("pointAmount", "0");
                json.put("roleID", "0");
                json.put("serverID", "0");
                json.put("quantity", "0");
                json.put("varItem", "null");
                json.put("method", "null");
            } else {
                // The flag comes from info's result code, not from status; status only chooses
                // between the two branches.
                json.put("flag", info.getResultCode().getValue());
                json.put("productID", info.getPaymentRequest().getProductId());
                json.put("transactionID", info.getPaymentRequest().getTransactionId());
                json.put("pointAmount", info.getAppPoints());
                json.put("roleID", info.getPaymentRequest().getRoleId());
                json.put("serverID", info.getPaymentRequest().getAppServerId());
                // quantity is always 1 and varItem empty on this path, and "method" holds the
                // transaction error.
                json.put("quantity", 1);
                json.put("varItem", "");
                json.put("method", info.getTransactionError());
            }

        } catch (JSONException e) {
            e.printStackTrace();
            logInfo("GMSDKUtility", "PaymentResult2String", "exception = " + e.toString()); 
        }

        String str = json.toString();
        logInfo("GMSDKUtility", "PaymentResult2String", "return str = " + str); 
        
        return str;
       
    }


    /**
     * Example: logInfo("A", "m", "x") writes "[A]m: x" at info level under TAG.
     */
    public static void logInfo(String tag, String method, String str) {
        String text = String.format("[%s]%s: %s", tag, method, str);
        Log.i(TAG, text);
    }

    public static void logError(String tag, String method, String str) {
        String text = String.format("[%s]%s: %s", tag, method, str);
        Log.e(TAG, text);
    }

    /**
     * The whole body is wrapped in a catch-all, so a failing session getter is only printed and
     * never reaches the caller.
     */
    public static void logSession(GGLoginSession session, Exception exception) {
        try {

            String sessionInfoStr = null;
            String tokenMapStr = null;

            if (exception != null) {
                logInfo("GMSDKUtility", "logSession", "exception: " + exception.getLocalizedMessage());
            }

            if (session == null) {
                logInfo("GMSDKUtility", "logSession", "session is empty");
                return;
            }


            // Only token-bearing sessions log token details; other statuses log just the provider
            // and status.
            if (session.getSessionStatus() == SessionStatus.TOKEN_AVAILABLE) {
                sessionInfoStr = "sessionProvider: "
                    + session.getSessionProvider().toString()
                    + "\nsessionStatus: "
                    + "TOKEN_AVAILABLE";

                // Token values are masked so they never reach the log
                Map<String,String> tokenMap = new HashMap<String,String>();
                tokenMap.put("session_token", "***");
                tokenMap.put("open_id",session.getOpenId());
                // getTokenValue is used without a null check here; if it is null, the outer catch
                // absorbs the exception.
                tokenMap.put("expire",String.valueOf(session.getTokenValue().getExpiryTimestamp()));
                if(session.getTokenValue().getRefreshToken() != null) {
                    tokenMap.put("refresh_token", "***");
                }

                // HashMap order is unspecified, so the key lines may come out in any order.
                tokenMapStr = "\n";
                for(Map.Entry<String,String> entry : tokenMap.entrySet()) {
                    tokenMapStr += entry.getKey() +" : " + entry.getValue()+"\n";
                }

                logInfo("GMSDKUtility", "logSession", "sessionInfoStr = " + sessionInfoStr);
                logInfo("GMSDKUtility", "logSession", "tokenMapStr = " + tokenMapStr);
            } else {
                logInfo("GMSDKUtility", "logSession", "sessionProvider = " + session.getSessionProvider().toString());
                logInfo("GMSDKUtility", "logSession", "sessionStatus = " + session.getSessionStatus().toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Once cached, the context argument is ignored, so later calls return the first locale even if
     * a different context is passed.
     */
    public static Locale getLocale(Context context) {

        if(locale != null)
        {
            return locale;
        }
        else
        {
            String locStr = getLocaleStr(context);
            // The string is used as the language code, so the default "tw" gives a Locale whose
            // language is "tw".
            locale = new Locale(locStr);
            return locale;
        }

    }    

    public static String getLocaleStr(Context context) {
        // Default returned when the meta-data is missing or unreadable.
        String localeStr = "tw";

        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);

            // getString with a default returns "tw" if the key is absent. A null metaData throws,
            // and the catch below then keeps "tw".
            localeStr = info.metaData.getString(LOCALE_PROPERTY, localeStr);
            logInfo("GMSDKUtility", "getLocaleStr", "localeStr = " + localeStr);
        } catch (Exception e) {
            // Reading failed, so the method logs an error and returns the default.
            logError("AutoStartActivity", "getAppKey",  "ERROR: AndroidManifest.xml must has metadata named \"" + LOCALE_PROPERTY + "!" + "Use default locale \"TW\"");
        }
        
        return localeStr;
            
    }

}
