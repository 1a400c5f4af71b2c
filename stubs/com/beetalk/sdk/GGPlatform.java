package com.beetalk.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.beetalk.sdk.facebook.FBPostItem;
import com.beetalk.sdk.plugin.GGPluginCallback;
import com.beetalk.sdk.plugin.PluginResult;
import com.ixtefen.android.PushNotificationStateListener;
import com.ixtefen.android.push.NotificationData;
import com.ixtefen.android.push.PushClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the platform SDK's entry points. Sign-in, sharing and push are services that are
 * not rebuilt here: a login opens the session at once with a new token, a share answers with what
 * was sent, and push keeps its registrations and local notifications in memory.
 */
public class GGPlatform {
    private static final String TAG = "GGPlatform";
    private static final long TOKEN_LIFETIME_SECONDS = 30L * 24 * 3600;

    public interface OnMShopClosedNotify {
        void onMShopClosed();
    }

    private static GGLoginSession nextSession;
    private static final Map<Integer, NotificationData> scheduled = new HashMap<Integer, NotificationData>();
    private static View floatingView;

    public static void GGEnableDebugLog() {
        Log.i(TAG, "debug log enabled");
    }

    public static void GGSetEnvironment(SDKConstants.GGEnvironment environment) {
        Log.i(TAG, "environment = " + environment);
    }

    public static void setAppId(String appId) {
        Log.i(TAG, "app id = " + appId);
    }

    public static void registerAppKey(String appKey) {
        Log.i(TAG, "app key registered");
    }

    public static void initialize(GGLoginSession session) {
        nextSession = session;
    }

    public static void initializeForBind(GGLoginSession session) {
        nextSession = session;
    }

    public static void login(Activity activity, GGLoginSession.SessionCallback callback) {
        openSession(callback);
    }

    public static void GGGetSessionForBind(Activity activity, GGLoginSession.SessionCallback callback) {
        openSession(callback);
    }

    /**
     * This answers on the calling thread before returning, with random tokens, no error and no
     * prompt to the user; the SDK signs in through the provider and answers later.
     */
    private static void openSession(GGLoginSession.SessionCallback callback) {
        GGLoginSession session = nextSession;
        String openId = session.provider.name().toLowerCase() + "-" + Integer.toHexString(UUID.randomUUID().hashCode());
        long expiry = System.currentTimeMillis() / 1000 + TOKEN_LIFETIME_SECONDS;
        session.token = new GGLoginSession.AuthToken(UUID.randomUUID().toString(), UUID.randomUUID().toString(), openId, expiry);
        session.status = SessionStatus.TOKEN_AVAILABLE;
        GGLoginSession.setCurrentSession(session);
        callback.onSessionProcessed(session, null);
    }

    /** The last login is kept as the current session until it is cleared. */
    public static boolean getLastLoginSession(Activity activity) {
        return GGLoginSession.getCurrentSession() != null;
    }

    public static String GGResetGuest(Activity activity) {
        GGLoginSession session = GGLoginSession.getCurrentSession();
        if (session == null || session.provider != GGLoginSession.SessionProvider.GUEST) {
            return "no guest session";
        }
        GGLoginSession.clearSession();
        return "guest reset";
    }

    /**
     * This only logs; the SDK passes the result on to the sign-in it started.
     */
    public static void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "handleActivityResult: requestCode = " + requestCode + ", resultCode = " + resultCode);
    }

    public static boolean GGIsPlatformInstalled(Activity activity, int platform) {
        String[] packages = {null, "com.ixtefen.app", "com.beetalk", "com.facebook.katana"};
        if (platform < 1 || platform >= packages.length) {
            return false;
        }
        try {
            activity.getPackageManager().getPackageInfo(packages[platform], 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static void answer(GGPluginCallback<PluginResult> callback, String source, String message) {
        PluginResult result = new PluginResult();
        result.flag = 0;
        result.source = source;
        result.message = message;
        callback.onPluginResult(result);
    }

    public static void GGSendMediaToSession(Activity activity, GGPhotoShare share, GGPluginCallback<PluginResult> callback) {
        answer(callback, "session", "photo sent: " + share.describe());
    }

    public static void GGShareToFacebook(Activity activity, FBPostItem item, GGPluginCallback<PluginResult> callback) {
        answer(callback, "facebook", "photo posted: " + item.data.length + " bytes");
    }

    public static void GGSendGameToSession(Activity activity, GGTextShare share, GGPluginCallback<PluginResult> callback) {
        answer(callback, "session", "link sent: " + share.describe());
    }

    public static void GGSendLinkToFacebook(Activity activity, FBPostItem item, GGPluginCallback<PluginResult> callback) {
        answer(callback, "facebook", "link posted: " + item.title + " " + item.url);
    }

    public static void GGSendRequestInvitationToFacebook(Activity activity, String message, String title, GGPluginCallback<PluginResult> callback) {
        answer(callback, "facebook", "invitation sent: " + title + " " + message);
    }

    public static void GGSendToGameFriends(Activity activity, String title, String message, String imgUrl, Object extra,
                                           String facebookObjectId, ArrayList<String> friendIds, GGPluginCallback<PluginResult> callback) {
        answer(callback, "friends", "sent to " + friendIds + ": " + title + " " + message);
    }

    /**
     * The id is a hash of the request's text and is given at once, so equal requests get equal
     * ids; the SDK gets the id from the push service.
     */
    public static void GGPushRegister(Activity activity, PushClient.PushRequest request, PushNotificationStateListener listener) {
        listener.onRegistered(Integer.toHexString(request.toString().hashCode()));
    }

    /**
     * This only stores the notification, replacing one with the same id, and logs the time; the
     * SDK posts the notification when that time comes.
     */
    public static void GGPushScheduleLocal(NotificationData notification, Context context, long timestamp) {
        scheduled.put(notification.notificationId, notification);
        Log.i(TAG, "scheduled notification " + notification.notificationId + " at " + timestamp + ": " + notification.title);
    }

    public static void GGPushCancelAll(Context context) {
        Log.i(TAG, "cancelled " + scheduled.size() + " notifications");
        scheduled.clear();
    }

    public static void showFloatingView(Activity activity) {
        if (floatingView == null) {
            floatingView = new View(activity);
            floatingView.setBackgroundColor(Color.rgb(255, 140, 0));
            activity.addContentView(floatingView, new FrameLayout.LayoutParams(48, 48));
        }
    }

    public static void hideFloatingView(Activity activity) {
        if (floatingView != null) {
            ((ViewGroup) floatingView.getParent()).removeView(floatingView);
            floatingView = null;
        }
    }

    /**
     * The close notice comes at once, before this returns, and no shop is shown; the SDK calls it
     * when the user leaves the shop.
     */
    public static void GGOpenMShop(Activity activity, String region, int roleId, int serverId, OnMShopClosedNotify notify) {
        Log.i(TAG, "shop opened: region = " + region + ", roleId = " + roleId + ", serverId = " + serverId);
        notify.onMShopClosed();
    }
}
