/*
 * Bridges a Unity game to the login, sharing, payment, push and tracking SDKs through static
 * methods that Unity calls by name. Results come back either through the shared GMSDKCallback
 * observer passed into SDK calls, or through UnitySendMessage to the GMSDKWrap object. init is
 * expected to run first, since it stores the activity, reads the app ids from the manifest,
 * fetches the observer and starts the payment platform. GSetKeys then supplies the keys and picks
 * the test or production environment. Login and bind calls build a session in createSession, and
 * its request code comes back through onActivityResult, which hands the result to the right SDK.
 */
package com.ixtefen.gmsdkwrap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.beetalk.sdk.AuthMode;
import com.beetalk.sdk.GGLoginSession;
import com.beetalk.sdk.GGPhotoShare;
import com.beetalk.sdk.GGPlatform;
import com.beetalk.sdk.GGTextShare;
import com.beetalk.sdk.SDKConstants;
import com.beetalk.sdk.SessionStatus;
import com.beetalk.sdk.data.DataModel;
import com.beetalk.sdk.facebook.FBPostItem;
import com.beetalk.sdk.helper.Helper;
import com.ixtefen.android.push.NotificationData;
import com.ixtefen.android.push.PushClient;
import com.ixtefen.network.AsyncHttpClient;
import com.ixtefen.network.AsyncHttpResponse;
import com.ixtefen.network.AsyncNetworkRequest;
import com.ixtefen.pay.android.GGAndroidPaymentPlatform;
import com.ixtefen.pay.android.GGErrorCode;
import com.ixtefen.pay.android.data.GGPayment;
import com.ixtefen.pay.android.ndk.GGMobilePaymentPlatform;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance fields; the static methods below share the static fields as common state
 * between calls.
 */
public class GMSDKWrapper {
    /**
     * Field members of GMSDKWrapper
     */
    public static Activity mainActivity = null;
    public static int VersionNumber = 1;
    /**
     * Filled by GSetAppId from the manifest during init. It is then used as the app id for
     * sessions and payments, and the share builders parse it as an integer.
     */
    public static String APP_SDK_ASSIGN_ID = "";
    /**
     * Also read from the manifest during init; GRegistPush parses it with Integer.valueOf, so a
     * non-numeric value throws there.
     */
    public static String PUSH_APP_SDK_ASSIGN_ID = "";
    /**
     * Set only by GSetKeys; createSession and GSendToFriendDirectly read it, so it stays empty
     * until GSetKeys has run.
     */
    private static String APP_SDK_KEY = "";
    /**
     * Set only by GSetKeys and read by GRegistPush as the push app key.
     */
    public static String PUSH_APP_KEY = "";

    /**
     * The single callback object handed to every SDK call that reports asynchronously (login,
     * bind, share, payment, push, shop); it stays null until init runs.
     */
    private static GMSDKCallback observer = null;

    /**
     * Initialization of GMSDKWrapper
     * <p>
     * Set main activity
     * <p/>
     * <p/>
     * Set observer
     *
     * @param activity android.app.Activity
     */
    public static void init(Activity activity) {
        GMSDKUtility.logInfo("GMSDKWrapper", "init", "called");
        mainActivity = activity;
        // Must come after mainActivity is set and before the payment platform starts, because
        // GGMobilePaymentPlatform.initialize reads the APP_SDK_ASSIGN_ID that GSetAppId fills in.
        GSetAppId(mainActivity);
        // Fetched once here; methods that pass observer to an SDK before init has run hand over
        // null.
        observer = GMSDKCallback.getInstance();
        GGMobilePaymentPlatform.initialize(activity, APP_SDK_ASSIGN_ID);
    }

    /**
     * Routes an activity result by request code. The three login and bind codes that createSession
     * can assign go to the login SDK, and PAYMENT_REQUEST_ID, the code GBuyItem passes, goes to
     * the payment platform. Any other code is ignored.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        GMSDKUtility.logInfo("UnityPlayerNativeActivity", "onActivityResult", "reqeustCode = " + requestCode + ", resultCode = " + resultCode);
        if (requestCode == GMSDKUtility.OBTAIN_LOGIN_SESSION_REQUEST_CODE
                || requestCode == SDKConstants.DEFAULT_ACTIVITY_FACEBOOK_REQUEST_CODE
                || requestCode == SDKConstants.OBTAIN_BIND_SESSION_REQUEST_CODE) {
            GMSDKUtility.logInfo("UnityPlayerNativeActivity", "onActivityResult", "handle login session");
            GGPlatform.handleActivityResult(UnityPlayer.currentActivity, requestCode, resultCode, data);
        } else if (requestCode == GMSDKUtility.PAYMENT_REQUEST_ID) {
            GMSDKUtility.logInfo("UnityPlayerNativeActivity", "onActivityResult", "request = PAYMENT_REQUEST_ID");
            // Only the intent is forwarded here; requestCode and resultCode are not passed to the
            // payment platform.
            GGAndroidPaymentPlatform.onActivityResult(data);
        }
    }

    /**
     * Get values from Unity3D side: SDK app key and push app key
     * <p>
     * Set the SDK and payment environment (test or production)
     * <p/>
     *
     * @param SDKAppKey  String. SDK app key
     * @param pushAppKey String. push app key
     * @param isSandbox  boolean. whether to use the test environment
     */
    public static void GSetKeys(String SDKAppKey, String pushAppKey, boolean isSandbox) {
        GMSDKUtility.logInfo("GMSDKWrapper", "GSetKeys", "SDKAppKey = ***"
                + ", pushAppKey = ***"
                + ", isSandbox =" + (isSandbox ? "true" : "false"));
        APP_SDK_KEY = SDKAppKey;
        PUSH_APP_KEY = pushAppKey;

        // Both the login SDK and the payment SDK are switched together, so one call always puts
        // them in the same environment; sandbox also turns on the SDK's debug log.
        if (isSandbox) {
            GGPlatform.GGEnableDebugLog();
            GGPlatform.GGSetEnvironment(SDKConstants.GGEnvironment.TEST);
            GGAndroidPaymentPlatform.GGSetEnvironment(SDKConstants.GGEnvironment.TEST);
        } else {
            GGPlatform.GGSetEnvironment(SDKConstants.GGEnvironment.PRODUCTION);
            GGAndroidPaymentPlatform.GGSetEnvironment(SDKConstants.GGEnvironment.PRODUCTION);
        }
    }

    /**
     * Get app id from AndroidManifest.xml.
     */
    private static void GSetAppId(Context context) {
        APP_SDK_ASSIGN_ID = Helper.getMetaDataAppId(context);
        PUSH_APP_SDK_ASSIGN_ID = Helper.getPushAppId(context);
        // Registers the id with the login SDK, apart from the copy createSession puts into each
        // session builder.
        GGPlatform.setAppId(APP_SDK_ASSIGN_ID);
        GMSDKUtility.logInfo("GMSDKUtility", "GGetAppId", "APP_SDK_ASSIGN_ID = " + APP_SDK_ASSIGN_ID + ",PUSH_APP_SDK_ASSIGN_ID = " + PUSH_APP_SDK_ASSIGN_ID);
    }

    /**
     * Return login record string if available
     */
    public static String GGetLoginRecord() {
        GMSDKUtility.logInfo("GMSDKWrapper", "GGetLoginRecord", "called");
        GGLoginSession session = null;
        // When getLastLoginSession reports success, the restored current session is taken and
        // serialised at the end of the method.
        if (GGPlatform.getLastLoginSession(UnityPlayer.currentActivity)) {
            session = GGLoginSession.getCurrentSession();
            GMSDKUtility.logInfo("GMSDKWrapper", "GGetLoginRecord", "getCurrentSession succeeded.");
        } else {
            // Needs mainActivity, so init must have run or this throws NullPointerException; it
            // reads the private 'AutoStart' preferences and defaults to false when the key is
            // absent.
            boolean flag = mainActivity.getSharedPreferences("AutoStart", Context.MODE_PRIVATE)
                    .getBoolean("facebook_autostart", false);
            // Both conditions are required; for example, a current session with the flag false
            // falls through, and null is serialised at the end.
            if (GGLoginSession.getCurrentSession() != null && flag) {
                GMSDKUtility.logInfo("GMSDKWrapper", "GGetLoginRecord AutoStart", "flag: " + flag);
                session = GGLoginSession.getCurrentSession();
                return GMSDKUtility.LoginSession2String(session);
            } else {
                GMSDKUtility.logInfo("GMSDKWrapper", "GGetLoginRecord AutoStart", "flag: " + flag);
            }
        }

        // session is still null when neither source gave one; what null becomes is up to
        // LoginSession2String.
        return GMSDKUtility.LoginSession2String(session);
    }

    /**
     * Login to the specific platform
     * <p>
     * "1" for native Garena, "2" for BeeTalk, "3" for Facebook, "4" for guest
     *
     * @param platform int. requested type of the platform
     */
    public static void GLoginPlatform(int platform) {
        // createSession maps the number to a provider, so for example 3 gives a Facebook session
        // and its request code. Login then starts, its outcome goes to observer, and any activity
        // result returns through onActivityResult.
        GMSDKUtility.logInfo("GMSDKWrapper", "GLoginPlatform", "platform = " + platform + ", APP_SDK_ASSIGN_ID = " + APP_SDK_ASSIGN_ID);
        GGLoginSession newSession = createSession(platform, false);
        GGPlatform.initialize(newSession);
        GGPlatform.login(UnityPlayer.currentActivity, observer);
    }

    /**
     * Logout from current login session
     */
    public static void GLogout() {
        GMSDKUtility.logInfo("GMSDKWrapper", "GLogout", "called");
        // Clears only the SDK's current session; no callback fires and no message goes to Unity.
        GGLoginSession.clearSession();
    }

    /**
     * Binds a guest account to facebook/beetalk/garena account
     *
     * @param platform Platform to bind:
     *                 <p>
     *                 1 - Garena
     *                 <p>
     *                 2 - BeeTalk
     *                 <p>
     *                 3 - Facebook
     */
    public static void GBindGuestPlatform(int platform) {
        // Works like GLoginPlatform, but createSession is given isGuestBinding true, so the
        // request code becomes OBTAIN_BIND_SESSION_REQUEST_CODE and the bind-specific initialize
        // and fetch calls are used.
        GMSDKUtility.logInfo("GMSDKWrapper", "GBindGuestPlatform", "platform = " + platform);
        GGLoginSession newSession = createSession(platform, true);
        GGPlatform.initializeForBind(newSession);
        GGPlatform.GGGetSessionForBind(UnityPlayer.currentActivity, observer);
    }

    /**
     * Resets guest status
     */
    public static void GResetGuest() {
        // The reset result is only logged; nothing is returned to Unity.
        String result = GGPlatform.GGResetGuest(UnityPlayer.currentActivity);
        GMSDKUtility.logInfo("GMSDKWrapper", "GResetGuest", "result = " + result);
    }

    /**
     * Share photo by Garena internal sharing components
     *
     * @param scene        int. unused, the default scene is always used
     * @param imgPath      photo stored path url
     * @param mediaTagName media tag name
     */

    public static void GSharePhotoWithPathV2(int scene, String imgPath, String mediaTagName) {
        GMSDKUtility.logInfo("GMSDKWrapper", "GSharePhotoWithPathV2", "scene = " + scene + ", imgPath = " + imgPath + ", mediaTagName = " + mediaTagName);

        // The builder gets the file path itself, so the image is not read or compressed here.
        // Integer.parseInt throws NumberFormatException for an empty or non-numeric app id, and
        // with no catch in this method that reaches the caller.
        GGPhotoShare.Builder builder = new GGPhotoShare.Builder(0, imgPath, Integer.parseInt(APP_SDK_ASSIGN_ID));

        builder.setMediaTag(mediaTagName);
        builder.setMessageAction("");
        builder.setMessageExt("test");

        GGPlatform.GGSendMediaToSession(UnityPlayer.currentActivity, builder.build(), observer);
    }


    /**
     * Reads the image, re-encodes it as JPEG to keep it small, and sends the bytes to a chat
     * session. Any failure shows a toast and calls observer.onSharingFailed.
     */
    public static void GSharePhotoWithPath(int scene, String imgPath, String mediaTagName) {
        GMSDKUtility.logInfo("GMSDKWrapper", "GSharePhotoWithPath", "scene = " + scene + ", imgPath = " + imgPath + ", mediaTagName = " + mediaTagName);
        // try-with-resources closes the file on every path. A missing file, a bitmap that
        // BitmapFactory cannot decode (it returns null, so compress throws), or a bad app id all
        // end in the catch below.
        try (FileInputStream fis = new FileInputStream(new File(imgPath))) {
            Bitmap thumb = BitmapFactory.decodeStream(fis);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The first pass at quality 100 is only used to measure the size.
            thumb.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            int size = stream.toByteArray().length;
            // The quality drops in one fixed step with no second size check; for example, 800000
            // bytes at quality 100 is re-encoded at quality 10, whatever size that gives.
            if (size > 500000) {
                int quality = 10;
                // reset is needed because compress appends; without it the second JPEG would
                // follow the first in the same buffer.
                stream.reset();
                thumb.compress(Bitmap.CompressFormat.JPEG, quality, stream);
                int size2 = stream.toByteArray().length;
                GMSDKUtility.logInfo("GMSDKWrapper", "GSharePhotoWithPath", "over MAX_IMG_DATA_LENGTH, quality  = " + quality + ", size = " + size + ", size2 = " + size2);
            }

            // Holds either the quality-100 bytes or the quality-10 bytes, depending on the check
            // above.
            byte[] imgData = stream.toByteArray();
            GMSDKUtility.logInfo("GMSDKWrapper", "GSharePhotoWithPath", "imgData.lenth  = " + imgData.length);

            GGPhotoShare.Builder builder = new GGPhotoShare.Builder(0, imgData, Integer.parseInt(APP_SDK_ASSIGN_ID));

            builder.setMediaTag(mediaTagName);
            builder.setMessageAction("");
            builder.setMessageExt("test");

            GGPlatform.GGSendMediaToSession(UnityPlayer.currentActivity, builder.build(), observer);
        } catch (Exception ex) {
            // The toast uses the application context; observer.onSharingFailed is the failure
            // signal, and it needs init to have set observer.
            Toast.makeText(mainActivity.getApplicationContext(), "ExceptionHappened", Toast.LENGTH_SHORT).show();
            GMSDKUtility.logInfo("GMSDKWrapper", "GSharePhotoWithPath", "exception = " + ex.toString());
            observer.onSharingFailed();
        }
    }

    /**
     * Share photo to Facebook
     *
     * @param scene        int. unused
     * @param imgPath      photo stored path url
     * @param mediaTagName media tag name
     */
    public static void GSharePhotoFBWithPath(int scene, String imgPath, String mediaTagName) {
        GMSDKUtility.logInfo("GMSDKWrapper", "GSharePhotoFBWithPath", "scene = " + scene + ", imgPath = " + imgPath + ", mediaTagName = " + mediaTagName);

        try (FileInputStream fis = new FileInputStream(new File(imgPath))) {
            Bitmap thumb = BitmapFactory.decodeStream(fis);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            int quality = 100;
            thumb.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            int size = stream.toByteArray().length;
            // See whether image data is larger than max image data length (bytes)
            if (size > 716800) {
                // Quality shrinks in proportion to the overshoot. For example, 1433600 bytes gives
                // floor(716800 / 1433600 * 100) = 50, and 2000000 bytes gives floor(35.84) = 35.
                // The result is not measured again.
                quality = (int) Math.floor(716800.0 / size * 100.0);
                // Clears the first encoding so that only the second one is sent.
                stream.reset();
                thumb.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            }

            // The four text fields are left empty; only the data field set below carries content.
            FBPostItem item = new FBPostItem("", "", "", "");
            item.data = stream.toByteArray();

            GGPlatform.GGShareToFacebook(UnityPlayer.currentActivity, item, observer);

        } catch (Exception ex) {
            Toast.makeText(mainActivity.getApplicationContext(), "ExceptionHappened", Toast.LENGTH_SHORT).show();
            GMSDKUtility.logInfo("GMSDKWrapper", "GSharePhotoFBWithPath", "exception = " + ex.toString());
            observer.onSharingFailed();
        }
    }

    /**
     * Call to share icon and link to BeeTalk channel.
     *
     * @param scene        int. unused
     * @param imgPath      photo stored path url
     * @param mediaTagName media tag name
     * @param title        share title
     * @param desc         share description
     */
    public static void GShareIconLinkWithPath(int scene, String imgPath, String mediaTagName, String title, String desc) {
        GMSDKUtility.logInfo("GMSDKWrapper", "GShareIconLinkWithPath", "scene = " + scene
                + ", imgPath = " + imgPath + ", mediaTagName = " + mediaTagName + ", title = " + title + ", desc = " + desc);

        try (FileInputStream fis = new FileInputStream(new File(imgPath))) {
            Bitmap thumb = BitmapFactory.decodeStream(fis);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Always uses quality 10 and does no size check, unlike the two photo shares above.
            thumb.compress(Bitmap.CompressFormat.JPEG, 10, stream);

            GGTextShare.Builder builder = new GGTextShare.Builder(stream.toByteArray(), Integer.parseInt(APP_SDK_ASSIGN_ID));

            builder.setDesc(desc);
            builder.setMediaTag(mediaTagName);
            builder.setTitle(title);
            // The link is a fixed constant and does not come from any argument.
            builder.setUrl("http://www.share-link.example/");
            GGPlatform.GGSendGameToSession(UnityPlayer.currentActivity, builder.build(), observer);

        } catch (Exception ex) {
            Toast.makeText(mainActivity.getApplicationContext(), "ExceptionHappened", Toast.LENGTH_SHORT).show();
            GMSDKUtility.logInfo("GMSDKWrapper", "GShareIconLinkWithPath", "exception = " + ex.toString());
            observer.onSharingFailed();
        }
    }

    /**
     * Call to share icon and link to Facebook wall
     *
     * @param title  String. share title
     * @param msg    String. share message
     * @param byWhom String. share by the player
     * @param tapUrl String. the url opened when the player clicks the icon
     * @param imgUrl String. the icon image
     */
    public static void GShareIconLinkToFB(String title, String msg, String byWhom, String tapUrl, String imgUrl) {
        // Nothing is read locally; imgUrl is passed through in the five-argument FBPostItem, and
        // the outcome goes to observer.
        GMSDKUtility.logInfo("GMSDKWrapper", "GShareIconLinkToFB", "title = " + title + ", msg = " + msg + ", byWhom = " + byWhom + ", tapUrl = " + tapUrl + ", imgUrl = " + imgUrl);
        GGPlatform.GGSendLinkToFacebook(UnityPlayer.currentActivity, new FBPostItem(title, msg, byWhom, tapUrl, imgUrl), observer);
    }

    /**
     * Send an invitation request to Facebook friends
     *
     * @param message String. msg body of invitation message
     * @param title   String. title of invitation message
     */
    public static void GInviteFBFriend(String message, String title) {
        GMSDKUtility.logInfo("GMSDKWrapper", "GInviteFBFriend", "title = " + title + ", msg = " + message);
        // The SDK call takes the message before the title, which is the same order as this
        // method's own parameters.
        GGPlatform.GGSendRequestInvitationToFacebook(UnityPlayer.currentActivity, message, title, observer);
    }

    /**
     * Call to send message directly to a game friend
     *
     * @param openID           String. recipient's openID
     * @param title            String. title of message
     * @param msg              String. msg body
     * @param imgUrl           String. the image which shows in the message
     * @param facebookObjectID String. Facebook object id
     */
    public static void GSendToFriendDirectly(String openID, String title, String msg, String imgUrl, String facebookObjectID) {
        // The log tag differs from the method name, so search logs for the tag as written.
        GMSDKUtility.logInfo("GMSDKWrapper", "GSendToFriendDirectlyB", "openID = " + openID + ", title = " + title + ", msg = " + msg + ", imgUrl = " + imgUrl + ", facebookObjectID=" + facebookObjectID);
        // Wraps the single recipient in a one-element list; openID is not checked for null or
        // empty.
        ArrayList<String> buddyIds = new ArrayList<String>(1);
        buddyIds.add(openID);
        // Registers the app key right before sending, so GSetKeys must have run or the empty
        // default is registered.
        GGPlatform.registerAppKey(APP_SDK_KEY);
        GGPlatform.GGSendToGameFriends(UnityPlayer.currentActivity, title, msg, imgUrl, null, facebookObjectID, buddyIds, observer);
    }

    /**
     * Obtains user information
     * <p>
     * This API calls Garena server to obtain user's information.
     * This API will use your current login session
     *
     * @param token access token
     */
    public static void GGetUserInfo(String token) {
        // Fetches the user profile with a GET carrying access_token. The answer reaches Unity's
        // onUserInfoNotify, either as the serialised user info or, on failure, as an empty string.
        GMSDKUtility.logInfo("GMSDKWrapper", "GGetUserInfo", "called");

        AsyncNetworkRequest.RequestBuilder builder = new AsyncNetworkRequest.RequestBuilder();
        try {
            // new URL throws MalformedURLException if the configured address is malformed; the
            // catch below only prints the stack trace, so Unity gets no message.
            builder.setRequestMethod("GET").setUri(new URL(SDKConstants.getUserInfoUrl())).addHttpParam("access_token", token);
            AsyncHttpClient.getInstance().getJSONObject(builder.build(), new AsyncHttpClient.JSONObjectCallback() {
                @Override
                public void onCompleted(Exception e, AsyncHttpResponse source, JSONObject result) {
                    // The response is dropped entirely when there is no current session at
                    // callback time, for example after GLogout while the request was in flight;
                    // then Unity gets nothing.
                    if (GGLoginSession.getCurrentSession() != null) {
                        DataModel.UserInfoRet returnData = new DataModel.UserInfoRet();
                        // flag is updated on every path, but only the user info string, or an
                        // empty string, is sent to Unity.
                        returnData.flag = GGErrorCode.UNKNOWN_ERROR.getCode();
                        returnData.platform = GGLoginSession.getCurrentSession().getPlatform();

                        GMSDKUtility.logInfo("GMSDKWrapper", "GGetUserInfo", "UserInfoPlugin: Received response from server: " + String.valueOf(result));

                        // Success needs no transport exception, a non-null body and no 'error'
                        // key; a body that has an 'error' key goes to the else branch.
                        if (e == null && result != null && !result.has("error")) {
                            try {
                                returnData.flag = GGErrorCode.SUCCESS.getCode();
                                // "platform" is required: a missing or non-integer value throws
                                // JSONException, and that path sends an empty string too. The
                                // other fields default to "" or 0 when absent.
                                returnData.platform = result.getInt("platform");
                                returnData.userInfo = new DataModel.UserInfo();
                                // Each optional field falls back to "" or 0 when the key is
                                // missing, so a response that has only 'platform' still succeeds
                                // with blank fields.
                                returnData.userInfo.iconURL = result.has("icon") ? result.getString("icon") : "";
                                returnData.userInfo.gender = result.has("gender") ? result.getInt("gender") : 0;
                                returnData.userInfo.nickName = result.has("nickname") ? result.getString("nickname") : "";
                                returnData.userInfo.openID = result.has("open_id") ? result.getString("open_id") : "";

                                // Only userInfo is serialised; the platform read from the response
                                // stays in returnData.
                                String userInfoStr = GMSDKUtility.UserInfo2String(returnData.userInfo);
                                UnityPlayer.UnitySendMessage("GMSDKWrap", "onUserInfoNotify", userInfoStr);
                            } catch (JSONException e1) {
                                GMSDKUtility.logError("GMSDKWrapper", "GGetUserInfo", "parse response error = " + e1.getMessage());
                                returnData.flag = GGErrorCode.NETWORK_EXCEPTION.getCode();
                                UnityPlayer.UnitySendMessage("GMSDKWrap", "onUserInfoNotify", "");
                            }
                        } else {
                            returnData.flag = GGErrorCode.NETWORK_EXCEPTION.getCode();
                            UnityPlayer.UnitySendMessage("GMSDKWrap", "onUserInfoNotify", "");
                        }
                    }
                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Buy an item
     *
     * @param productID product ID
     * @param language  locale language
     * @param country   locale country
     */
    public static void GBuyItem(String productID, String language, String country) {
        // Starts a purchase for the logged-in user. The outcome goes to observer, and the activity
        // result is routed back through onActivityResult.
        GMSDKUtility.logInfo("GMSDKWrapper", "GBuyItem", "productID = " + productID + ", language = " + language + ", country = " + country);
        // With no valid session no payment starts; onPaymentNotify receives
        // PaymentResult2String(null, null) instead.
        if (!GGLoginSession.checkSessionValidity()) {
            String paymentResult = GMSDKUtility.PaymentResult2String(null, null);
            UnityPlayer.UnitySendMessage("GMSDKWrap", "onPaymentNotify", paymentResult);
        } else {
            GGPayment.GGPaymentBuilder builder = new GGPayment.GGPaymentBuilder();
            // The buyer id and auth token come from the current session's token. Server id and
            // role id are fixed at 0, and the currency name is a fixed string.
            builder
                    .setAppId(APP_SDK_ASSIGN_ID)
                    .setProductId(productID)
                    .setBuyerId(GGLoginSession.getCurrentSession().getTokenValue().getOpenId())
                    .setToken(GGLoginSession.getCurrentSession().getTokenValue().getAuthToken())
                    .setServerId(0)
                    .setRoleId(0)
                    .setPlatform(GGLoginSession.getCurrentSession().getPlatform())
                    .setVirtualCurrencyName("Diamond");
            // language and country go straight into Locale; for example ("th", "TH") gives the
            // th_TH locale.
            builder.setLocale(new Locale(language, country));
            // PAYMENT_REQUEST_ID is the code onActivityResult checks to route the result to
            // GGAndroidPaymentPlatform.
            GGAndroidPaymentPlatform.processPayment(UnityPlayer.currentActivity, builder.build(), observer, GMSDKUtility.PAYMENT_REQUEST_ID);
        }
    }

    /**
     * No longer sends an AppsFlyer event; only logs the call
     *
     * @param eventName event name
     * @param value     value in Float
     */
    public static void GSendAppsFlyerEvent(String eventName, String value) {
        GMSDKUtility.logInfo("GMSDKWrapper", "GSendAppsFlyerEvent THIS METHOD HAS BEEN REMOVED!",
                "eventName = " + eventName + ", value = " + value);
    }

    /**
     * Send AppsFlyer tracking event with extra parameters
     *
     * @param eventName event name
     * @param keyArr    event extra parameter name array
     * @param valueArr  event extra parameter value array
     */
    public static void GSendAppsFlyerRichEvent(String eventName, String keyArr, String valueArr) {
        // Parses two comma-separated strings into key and value lists and pairs them by position
        // into the event map.
        GMSDKUtility.logInfo("GMSDKWrapper", "GSendAppsFlyerRichEvent", "eventName = " + eventName
                + ", keys = " + keyArr + ", values = " + valueArr);

        // split without a limit drops trailing empty strings, so "lvl,coins," gives two keys.
        List<String> keys = Arrays.asList(keyArr.split(","));
        // The -1 limit keeps trailing empty strings, so "5,," gives three values: "5", "" and "".
        List<String> values = Arrays.asList(valueArr.split(",", -1));

        Map<String, Object> event = new HashMap<String, Object>();
        // Pairs up only as many items as the shorter list holds. For example, keys
        // "lvl,coins,mode" with values "5,10" gives {lvl=5, coins=10}, and mode is dropped. A
        // repeated key keeps its last value.
        int j = Math.min(keys.size(), values.size());
        for (int i = 0; i < j; ++i) {
            event.put(keys.get(i), values.get(i));
        }

        AppsFlyerLib.getInstance().trackEvent(UnityPlayer.currentActivity, eventName, event);
    }

    /**
     * Get new download path if and only if necessary (when Android verion >= Marshmallow)
     */
    public static String GGetNewDownloadPathIfNecessary() {
        String newPath = "";
        // SDK_INT above 22 means API 23 and up. On older versions the empty string is returned,
        // which stands for no new path.
        if ( Build.VERSION.SDK_INT > 22 ){
            newPath = UnityPlayer.currentActivity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            GMSDKUtility.logInfo("GMSDKWrapper", "GGetNewDownloadPathIfNecessary", "newPath = " + newPath);
        }
        return newPath;
    }

    /**
     * Checks whether the given platform is installed
     */
    public static boolean GIsPlatformInstalled(int platform) {
        GMSDKUtility.logInfo("GMSDKWrapper", "GIsPlatformInstalled", "platform = " + platform);
        return GGPlatform.GGIsPlatformInstalled(UnityPlayer.currentActivity, platform);
    }

    /**
     * Copies a string to clipboard
     */
    public static void GCopyToClipboard(final String strToCopy) {
        // The clipboard is touched on the UI thread; strToCopy is final so that the Runnable can
        // capture it.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // API levels below 11 lack ClipData, so the older text-only ClipboardManager is
                // used there.
                if (Build.VERSION.SDK_INT < 11) {
                    android.text.ClipboardManager clipboard = (android.text.ClipboardManager) UnityPlayer.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(strToCopy);
                } else {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) UnityPlayer.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // The label is the description attached to the clip; the copied value is
                    // strToCopy.
                    android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Text", strToCopy);
                    clipboard.setPrimaryClip(clip);
                }
            }
        });
    }

    /**
     * Maps the Unity platform number to a session provider and request code. 1, 2 and 4 use the
     * login code, and 3 uses the Facebook code. Any other number, such as 0 or 5, falls to
     * REFRESH_TOKEN. Each code is one that onActivityResult accepts.
     */
    public static GGLoginSession createSession(int platform, boolean isGuestBinding) {
        GGLoginSession.SessionProvider ggProvider;

        //Resolve platform
        int requestCode;
        switch (platform) {
            case 1:
                ggProvider = GGLoginSession.SessionProvider.GARENA;
                requestCode = GMSDKUtility.OBTAIN_LOGIN_SESSION_REQUEST_CODE;
                break;

            case 2:
                ggProvider = GGLoginSession.SessionProvider.BEETALK;
                requestCode = GMSDKUtility.OBTAIN_LOGIN_SESSION_REQUEST_CODE;
                break;

            case 3:
                ggProvider = GGLoginSession.SessionProvider.FACEBOOK;
                requestCode = SDKConstants.DEFAULT_ACTIVITY_FACEBOOK_REQUEST_CODE;
                break;

            case 4:
                ggProvider = GGLoginSession.SessionProvider.GUEST;
                requestCode = GMSDKUtility.OBTAIN_LOGIN_SESSION_REQUEST_CODE;
                break;

            default:
                ggProvider = GGLoginSession.SessionProvider.REFRESH_TOKEN;
                requestCode = GMSDKUtility.OBTAIN_LOGIN_SESSION_REQUEST_CODE;
                break;
        }
        // Binding overrides the code from the switch, so for example platform 3 for a bind gets
        // OBTAIN_BIND_SESSION_REQUEST_CODE instead of the Facebook code.
        if (isGuestBinding) {
            requestCode = SDKConstants.OBTAIN_BIND_SESSION_REQUEST_CODE;
        }

        //Create GGSession
        return new GGLoginSession.Builder(UnityPlayer.currentActivity)
                .setApplicationId(APP_SDK_ASSIGN_ID)
                .setApplicationKey(APP_SDK_KEY)
                .setAuthMode(AuthMode.LEGACY_ENABLED)
                .setSessionProvider(ggProvider)
                .setRequestCode(requestCode)
                .build();
    }

    public static boolean GISGooglePlay() {
        GMSDKUtility.logInfo("GMSDKWrapper", "GISGooglePlay", "called.");

        // This is the default if the manifest has no value or if reading it throws.
        int source = SDKConstants.CHANNEL_SOURCE.GOOGLE_PLAY;
        // Read the channel source id from the manifest meta-data, defaulting to Google Play
        try {
            Context context = UnityPlayer.currentActivity;
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the application declares none. getInt also falls back to the
            // default when the key is absent.
            if (ai.metaData != null) {
                source = ai.metaData.getInt("com.ixtefen.sdk.ApplicationSourceId", SDKConstants.CHANNEL_SOURCE.GOOGLE_PLAY);
            }
            GMSDKUtility.logInfo("GMSDKWrapper", "GISGooglePlay", "read from AndroidManifest.xml, source = " + source);
        } catch (Exception e) {
            GMSDKUtility.logInfo("GMSDKWrapper", "GISGooglePlay", "failed to read from AndroidManifest.xml, set to Google Play");
        }
        // True only when the resolved channel id equals the GOOGLE_PLAY constant.
        return source == SDKConstants.CHANNEL_SOURCE.GOOGLE_PLAY;
    }

    /**
     * Each check runs once for the log lines, then again in the return. The || stops at the first
     * true result, so for example when the first check passes, the other two are not run again.
     */
    public static boolean GIsRooted() {
        GMSDKUtility.logInfo("GMSDKWrapper", "GIsRooted", "checkRootMethod1 returns " + (checkRootMethod1() ? "true" : "false"));
        GMSDKUtility.logInfo("GMSDKWrapper", "GIsRooted", "checkRootMethod2 returns " + (checkRootMethod2() ? "true" : "false"));
        GMSDKUtility.logInfo("GMSDKWrapper", "GIsRooted", "checkRootMethod3 returns " + (checkRootMethod3() ? "true" : "false"));
        return checkRootMethod1() || checkRootMethod2() || checkRootMethod3();
    }

    private static boolean checkRootMethod1() {
        String buildTags = android.os.Build.TAGS;
        // Build.TAGS contains "test-keys" on builds signed with test keys instead of release keys;
        // a null tag string counts as not rooted.
        if (buildTags != null && buildTags.contains("test-keys")) {
            return true;
        }
        return false;
    }

    /**
     * Returns at the first listed path that exists; only existence is checked, not whether the
     * file can be run.
     */
    private static boolean checkRootMethod2() {
        String[] paths = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
                "/system/bin/failsafe/su", "/data/local/su"};
        for (String path : paths) {
            if (new File(path).exists()) {
                GMSDKUtility.logInfo("GMSDKWrapper", "checkRootMethod2", "found path: " + path);
                return true;
            }
        }
        return false;
    }

    private static boolean checkRootMethod3() {
        Process process = null;
        try {
            // Runs which su. Any output line means an su binary was found, while no output, or a
            // failure to start the process, gives false.
            process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            if (in.readLine() != null) return true;
            else return false;
        } catch (Throwable t) {
            return false;
        } finally {
            // The process is destroyed on every path, including the early returns inside the try.
            if (process != null) process.destroy();
        }
    }

    /**
     * Returns "true" or "false" as text so the Unity side can receive the result as a string; it
     * covers the build-tag check.
     */
    public static String GRootCheck1() {
        String ret = "false";
        if (checkRootMethod1()) {
            GMSDKUtility.logInfo("GMSDKWrapper", "GRootCheck1", "return true");
            ret = "true";
        } else {
            GMSDKUtility.logInfo("GMSDKWrapper", "GRootCheck1", "return false");
        }
        return ret;
    }

    /**
     * Same shape as GRootCheck1, for the su-path check.
     */
    public static String GRootCheck2() {
        String ret = "false";
        if (checkRootMethod2()) {
            GMSDKUtility.logInfo("GMSDKWrapper", "GRootCheck2", "return true");
            ret = "true";
        } else {
            GMSDKUtility.logInfo("GMSDKWrapper", "GRootCheck2", "return false");
        }
        return ret;
    }

    /**
     * Same shape as GRootCheck1, for the which su check.
     */
    public static String GRootCheck3() {
        String ret = "false";
        if (checkRootMethod3()) {
            GMSDKUtility.logInfo("GMSDKWrapper", "GRootCheck3", "return true");
            ret = "true";
        } else {
            GMSDKUtility.logInfo("GMSDKWrapper", "GRootCheck3", "return false");
        }
        return ret;
    }

    /**
     * Regist Push Notification
     */
    public static void GRegistPush() {
        // Builds and sends the push registration on the UI thread, and the result goes to
        // observer.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PushClient.PushRequestBuilder pushRequestBuilder = new PushClient.PushRequestBuilder();
                // Integer.valueOf throws NumberFormatException inside the Runnable if the push id
                // from the manifest is empty or non-numeric, so the exception surfaces on the UI
                // thread.
                pushRequestBuilder.setAppId(Integer.valueOf(PUSH_APP_SDK_ASSIGN_ID))
                        .setAppKey(PUSH_APP_KEY);
                GGLoginSession loginSession = GGLoginSession.getCurrentSession();
                // The account and tag are added only when a session holds a token. Otherwise the
                // registration still goes out, but without an account.
                if (loginSession != null
                        && loginSession.getSessionStatus() == SessionStatus.TOKEN_AVAILABLE) {
                    pushRequestBuilder
                            .setAccount(loginSession.getOpenId())
                            .setTags("gender:male");
                    GMSDKUtility.logInfo("GMSDKWrapper", "GRegistPush", "set openid =" + loginSession.getOpenId());
                } else {
                    GMSDKUtility.logInfo("GMSDKWrapper", "GRegistPush", "unable to get openid from loginSession");
                }
                GGPlatform.GGPushRegister(UnityPlayer.currentActivity, pushRequestBuilder.build(), observer);
            }
        });
    }

    /**
     * Add local NotificationData
     */
    public static void GAddLocalNotification(String timestamp, String title, String msg) {
        GMSDKUtility.logInfo("GMSDKWrapper", "GAddLocalNotification", "timestamp = " + timestamp + ", title = " + title + ", msg = " + msg);

        // Long.parseLong throws NumberFormatException for a non-numeric timestamp, before anything
        // is scheduled.
        long ts = Long.parseLong(timestamp);
        // The id is ts / 100, e.g. ts 123456 gives id 1234. Timestamps in the same block of 100
        // share an id.
        int notificationID = (int) (ts / 100); /* The ID of NotificationData, which is used for canceling a single NotificationData */

        GMSDKUtility.logInfo("GMSDKWrapper", "GAddLocalNotification", "ts = " + ts
                + ", notificationID = " + notificationID);

        NotificationData.NotificationBuilder notificationBuilder = new NotificationData.NotificationBuilder();
        notificationBuilder
                .setMessage(msg)
                .setPackageName(UnityPlayer.currentActivity.getPackageName())
                .setNotificationId(notificationID)
                .setTitle(title);

        // The same ts that produced the id is also passed as the schedule time.
        GGPlatform.GGPushScheduleLocal(notificationBuilder.build(), UnityPlayer.currentActivity, ts);
    }

    /**
     * Cancel all local notification(s)
     */
    public static void GCancelAllLocalNotifications() {
        GMSDKUtility.logInfo("GMSDKWrapper", "GCancelAllLocalNotifications", "called");
        // Cancels through the SDK for this activity; there are no per-id cancels here.
        GGPlatform.GGPushCancelAll(UnityPlayer.currentActivity);
    }

    public static void GEnableFloatingDot(int position, boolean isRight) {
        GMSDKUtility.logInfo("GMSDKWrapper", "GEnableFloatingDot", "called");
        // Shows the floating view on the UI thread with the SDK's own placement; position and
        // isRight are not passed on.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GGPlatform.showFloatingView(UnityPlayer.currentActivity);
            }
        });
    }

    public static void GDisableFloatingDot() {
        GMSDKUtility.logInfo("GMSDKWrapper", "GDisableFloatingDot", "called");
        // Hides the floating view on the UI thread, pairing with GEnableFloatingDot.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GGPlatform.hideFloatingView(UnityPlayer.currentActivity);
            }
        });
    }

    /**
     * 获得构造信息
     */
    public static void GetBuildInfo() {

        // Nothing is returned; the JSON string is pushed to Unity's onGetBuildInfoNotify.
        String info = getEmulatorInfo();
        UnityPlayer.UnitySendMessage("GMSDKWrap", "onGetBuildInfoNotify", info);

    }

    /**
     * 获得设备信息
     *
     * @return device information as a JSON string
     */
    private static String getEmulatorInfo() {
        String product = android.os.Build.PRODUCT;//产品名
        String model = android.os.Build.MODEL;//型号
        String manufacturer = android.os.Build.MANUFACTURER;//厂商名
        String brand = android.os.Build.BRAND;//手机品牌
        String device = android.os.Build.DEVICE;//基板
        String hardWare = Build.HARDWARE;//硬件
        String serial = Build.SERIAL;//硬件序列号
        // Uses mainActivity, so init must have run first.
        WifiManager wifimanage = (WifiManager) mainActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiinfo = wifimanage.getConnectionInfo();
        TelephonyManager tm = (TelephonyManager) mainActivity.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        String networkOperator = tm.getNetworkOperatorName();//运营商
        JSONObject json = new JSONObject();
        try {
            json.put("product", product);
            // The key "module" holds Build.MODEL; receivers read the keys as spelled here.
            json.put("module", model);
            json.put("manufacturer", manufacturer);
            json.put("brand", brand);
            json.put("device", device);
            json.put("hardWare", hardWare);
            json.put("serial", serial);
            json.put("wifiMac", wifiinfo.getMacAddress());
            json.put("networkOperator", networkOperator);
            // "imei" is always put as an empty string.
            json.put("imei", "");

        } catch (JSONException e) {
            // On JSONException the fields already put stay in, so a partial object is returned.
            e.printStackTrace();
        }

        return json.toString();
    }

    public static void GOpenMShop(String region, int roleId, int serverId) {
        GMSDKUtility.logInfo("GMSDKWrapper", "GOpenMShop", "called");
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // region, roleId and serverId are captured by the Runnable, and the shop result
                // goes to observer.
                GGPlatform.GGOpenMShop(UnityPlayer.currentActivity, region, roleId, serverId, observer);
            }
        });
    }

    public static void GTestLog(String log) {
        GMSDKUtility.logInfo("GMSDKWrapper", "GTestLog", log);
    }

    @Override
    protected void finalize() {
        // Only logs; this runs only when an instance is collected.
        GMSDKUtility.logInfo("GMSDKWrapper", "finalize", "called");
    }
}
