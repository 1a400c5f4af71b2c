/*
 * Drives the static GMSDKWrapper entry points that the game calls. Answers are checked in three
 * places: what reaches the game through sent(), ShadowLog lines, and Android state such as the
 * clipboard, installed packages and the content view. Each answer to the game is an Object.method:
 * payload line, and tests parse JSON payloads from after that marker. Because sent() returns all
 * output so far, later checks use endsWith or split on the marker.
 */
package com.ixtefen.gmsdkwrap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.view.ViewGroup;

import com.appsflyer.AppsFlyerProperties;
import com.ixtefen.pay.android.data.GGPayment;
import com.ixtefen.pay.android.data.TransactionInfo;
import com.ixtefen.pay.android.data.TransactionStatus;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;

public class GMSDKWrapperTest extends AppTestCase {
    /**
     * The exact unpaid answer: flag 2002 with placeholder strings, ended by the newline every
     * printed line carries.
     */
    private static final String UNPAID = "GMSDKWrap.onPaymentNotify: {\"flag\":\"2002\",\"productID\":\"null\",\"transactionID\":\"null\","
            + "\"pointAmount\":\"0\",\"roleID\":\"0\",\"serverID\":\"0\",\"quantity\":\"0\",\"varItem\":\"null\",\"method\":\"null\"}\n";

    @Test
    public void purchaseAnswersUnpaidWithOrWithoutASession() {
        GMSDKWrapper.GBuyItem("gem.pack", "zh", "TW");
        assertEquals(UNPAID, sent());
        // Platform 4 logs in as a guest, as the for guest- log line shows, yet the purchase still
        // answers unpaid.
        GMSDKWrapper.GLoginPlatform(4);
        GMSDKWrapper.GBuyItem("gem.pack", "zh", "TW");
        assertTrue(sent().endsWith(UNPAID));
        assertLogged("not paid: gem.pack in Diamond for guest-");
    }

    @Test
    public void completedTransactionReachesTheGame() throws Exception {
        GGPayment payment = new GGPayment.GGPaymentBuilder().setProductId("gem.pack").setBuyerId("buyer").setRoleId(7).setServerId(3).build();
        GMSDKCallback.getInstance().onPaymentProcessed(TransactionStatus.COMPLETED, null,
                new TransactionInfo(TransactionStatus.COMPLETED, payment, 120, "card"));
        // Here flag, pointAmount, roleID, serverID and quantity arrive as JSON numbers, unlike the
        // quoted strings in UNPAID, and quantity is 1 although the payment never set it.
        JSONObject paid = new JSONObject(sent().split("onPaymentNotify: ")[1]);
        assertEquals(0, paid.get("flag"));
        assertEquals("gem.pack", paid.get("productID"));
        assertEquals(payment.getTransactionId(), paid.get("transactionID"));
        assertEquals(120, paid.get("pointAmount"));
        assertEquals(7, paid.get("roleID"));
        assertEquals(3, paid.get("serverID"));
        assertEquals(1, paid.get("quantity"));
        assertEquals("card", paid.get("method"));
    }

    @Test
    public void richEventReachesAppsFlyer() throws InterruptedException {
        // A developer key and debug logging are set first. The log line arrives asynchronously, so
        // the loop polls for up to 100 × 50 ms, five seconds.
        AppsFlyerProperties.getInstance().set(AppsFlyerProperties.AF_KEY, "dev-key");
        com.appsflyer.AppsFlyerLib.getInstance().setDebugLog(true);
        GMSDKWrapper.GSendAppsFlyerRichEvent("level_up", "level,score", "5,900");
        for (int i = 0; i < 100 && !logged("sendTrackingWithEvent: level_up"); i++) {
            Thread.sleep(50);
        }
        assertLogged("sendTrackingWithEvent: level_up");
        // A value list with an empty last entry must not throw, and the older single-value call
        // logs its name and value.
        GMSDKWrapper.GSendAppsFlyerRichEvent("level_up", "level,score", "5,");
        GMSDKWrapper.GSendAppsFlyerEvent("old", "1");
        assertLogged("eventName = old, value = 1");
    }

    @Test
    public void deviceQueries() {
        // The download path is the app's external Downloads files folder.
        assertEquals(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(), GMSDKWrapper.GGetNewDownloadPathIfNecessary());

        assertFalse(GMSDKWrapper.GIsPlatformInstalled(3));
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        // Platform 3 counts as installed once the package com.facebook.katana is known to the
        // package manager.
        assertTrue(GMSDKWrapper.GIsPlatformInstalled(3));

        GMSDKWrapper.GCopyToClipboard("copied");
        assertEquals("copied", ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
    }

    @Test
    public void channelComesFromTheManifest() {
        assertTrue(GMSDKWrapper.GISGooglePlay());
        appInfo().metaData.putInt("com.ixtefen.sdk.ApplicationSourceId", 2);
        assertFalse(GMSDKWrapper.GISGooglePlay());
        // Dropping the metadata bundle counts as Google Play too.
        appInfo().metaData = null;
        assertTrue(GMSDKWrapper.GISGooglePlay());
    }

    @Test
    public void rootChecks() {
        // With release-keys, checks 1 and 3 say false and GIsRooted follows check 2, whatever the
        // host gives. With test-keys, check 1 turns true and GIsRooted must be true.
        ShadowBuild.setTags("release-keys");
        assertEquals("false", GMSDKWrapper.GRootCheck1());
        assertEquals("false", GMSDKWrapper.GRootCheck3());
        assertEquals(GMSDKWrapper.GRootCheck2().equals("true"), GMSDKWrapper.GIsRooted());
        ShadowBuild.setTags("test-keys");
        assertEquals("true", GMSDKWrapper.GRootCheck1());
        assertTrue(GMSDKWrapper.GIsRooted());
    }

    @Test
    public void pushRegistersAndSchedules() {
        // Without a login session, push registration logs that no open id was found but still logs
        // a pushToken payload.
        GMSDKWrapper.GRegistPush();
        assertLogged("unable to get openid from loginSession");
        assertLogged("\"pushToken\":");

        // Scheduling is checked only through its log line, and cancel-all must report exactly the
        // one scheduled notification.
        GMSDKWrapper.GAddLocalNotification("123456", "Energy", "full");
        assertLogged("scheduled notification 1234 at 123456: Energy");
        GMSDKWrapper.GCancelAllLocalNotifications();
        assertLogged("cancelled 1 notifications");

        GMSDKWrapper.GSetKeys("sdk-key", "push-key", false);
        // The token broadcast is limited to this package. The call to sent() idles the main looper
        // so the receiver has run before the log is read.
        activity.sendBroadcast(new Intent("com.ixtefen.android.push.TOKEN_UPDATE").setPackage(activity.getPackageName()).putExtra("token", "t2"));
        sent();
        assertLogged("PUSH_APP_KEY = push-key");
        assertLogged("token t2 registered: appId = 200067");
    }

    @Test
    public void floatingDotComesAndGoes() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Enabling the dot adds one view to the content frame, and disabling removes it again.
        GMSDKWrapper.GEnableFloatingDot(0, true);
        assertEquals(2, content.getChildCount());
        GMSDKWrapper.GDisableFloatingDot();
        assertEquals(1, content.getChildCount());
    }

    @Test
    public void buildInfoShopAndLog() throws Exception {
        GMSDKWrapper.GetBuildInfo();
        // Build info is JSON after the onGetBuildInfoNotify marker, where module carries
        // Build.MODEL.
        JSONObject info = new JSONObject(sent().split("GMSDKWrap.onGetBuildInfoNotify: ")[1]);
        assertEquals(Build.MODEL, info.get("module"));
        assertEquals(Build.MANUFACTURER, info.get("manufacturer"));

        GMSDKWrapper.GOpenMShop("TW", 7, 3);
        // The shop answers onMShopClosed with an empty payload and logs its region, role and
        // server.
        assertTrue(sent().endsWith("GMSDKWrap.onMShopClosed: \n"));
        assertLogged("region = TW, roleId = 7, serverId = 3");

        GMSDKWrapper.GTestLog("from the game");
        assertLogged("[GMSDKWrapper]GTestLog: from the game");
    }
}
