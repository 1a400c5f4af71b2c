/*
 * Checks the share calls of GMSDKWrapper by reading the last GMSDKWrap.onShareNotify JSON line
 * that reaches the game, whose flag and desc carry the outcome. Photos are real PNG files written
 * to the cache folder, so re-encoding caps can be measured through the byte count that desc
 * reports. A local HTTP server, named to the code through the sdk.userinfo.url property, answers
 * user-info lookups. Those replies arrive asynchronously, so that test waits with awaitSent.
 */
package com.ixtefen.gmsdkwrap;

import static org.junit.Assert.*;

import android.graphics.Bitmap;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShareTest extends AppTestCase {

    private JSONObject lastShare() throws Exception {
        String out = sent();
        int at = out.lastIndexOf("GMSDKWrap.onShareNotify: ");
        assertTrue(at >= 0);
        // 25 is the length of GMSDKWrap.onShareNotify: including its space.
        return new JSONObject(out.substring(at + 25, out.indexOf('\n', at)));
    }

    /** A PNG of noise, which JPEG cannot shrink much. */
    private String image(int size) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // Seeding with the size gives the same pixels on every run, and OR-ing 0xff000000 sets
        // full alpha so each pixel is opaque.
        Random random = new Random(size);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                bitmap.setPixel(x, y, random.nextInt() | 0xff000000);
            }
        }
        File file = new File(activity.getCacheDir(), "shot" + size + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality value, so noise keeps the file large.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private int sharedBytes() throws Exception {
        // Takes the first number followed by " bytes" from the last share's desc.
        Matcher bytes = Pattern.compile("(\\d+) bytes").matcher(lastShare().getString("desc"));
        assertTrue(bytes.find());
        return Integer.parseInt(bytes.group(1));
    }

    @Test
    public void photoSharesReachTheSession() throws Exception {
        String path = image(16);
        // The V2 call reports the path itself in desc, while the older call reports a byte count.
        GMSDKWrapper.GSharePhotoWithPathV2(0, path, "tag");
        assertEquals(0, lastShare().getInt("flag"));
        assertTrue(lastShare().getString("desc").contains(path));

        GMSDKWrapper.GSharePhotoWithPath(0, path, "tag");
        assertEquals(0, lastShare().getInt("flag"));
        assertTrue(sharedBytes() > 0);
    }

    @Test
    public void largePhotosAreReencodedUnderTheCaps() throws Exception {
        // For a 1000×1000 noise image, the plain share must come back under 500000 bytes. The FB
        // share must be larger yet under 716800, which is 700 × 1024.
        String path = image(1000);
        GMSDKWrapper.GSharePhotoWithPath(0, path, "tag");
        int atQuality10 = sharedBytes();
        assertTrue(atQuality10 < 500000);

        GMSDKWrapper.GSharePhotoFBWithPath(0, path, "tag");
        int facebook = sharedBytes();
        assertTrue(facebook > atQuality10 && facebook < 716800);
    }

    @Test
    public void aMissingPhotoFailsTheShare() throws Exception {
        // Two of the calls share one signature and are invoked by reflection; the icon-link call
        // takes an extra title and description, so it is called directly.
        String[] calls = {"GSharePhotoWithPath", "GSharePhotoFBWithPath", "GShareIconLinkWithPath"};
        for (String call : calls) {
            // The toast record is reset each round so the check sees only this call's toast.
            ShadowToast.reset();
            if (call.equals("GShareIconLinkWithPath")) {
                GMSDKWrapper.GShareIconLinkWithPath(0, "/missing.png", "tag", "title", "desc");
            } else {
                GMSDKWrapper.class.getMethod(call, int.class, String.class, String.class).invoke(null, 0, "/missing.png", "tag");
            }
            assertEquals("ExceptionHappened", ShadowToast.getTextOfLatestToast());
            // A missing file also sends flag -1 with the text Sharing failed.
            assertEquals(-1, lastShare().getInt("flag"));
            assertEquals("Sharing failed.", lastShare().getString("desc"));
        }
    }

    @Test
    public void facebookLinkAndInvitation() throws Exception {
        GMSDKWrapper.GShareIconLinkToFB("Title", "msg", "me", "http://tap.example/", "http://img.example/i.png");
        assertEquals("link posted: Title http://tap.example/", lastShare().getString("desc"));
        GMSDKWrapper.GInviteFBFriend("join", "Invite");
        assertEquals("invitation sent: Invite join", lastShare().getString("desc"));
    }

    @Test
    public void iconLinkAndFriendMessage() throws Exception {
        GMSDKWrapper.GShareIconLinkWithPath(0, image(16), "tag", "Title", "Desc");
        // The link share puts a link beginning with the share-link address after the title and
        // description.
        assertTrue(lastShare().getString("desc").startsWith("link sent: Title Desc http://www.share-link.example/"));
        GMSDKWrapper.GSendToFriendDirectly("friend-1", "Hi", "come", "http://img.example/i.png", "fb-1");
        assertEquals("sent to [friend-1]: Hi come", lastShare().getString("desc"));
    }

    @Test
    public void userInfoComesFromTheServer() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler answers 200 with a profile only for access_token=good, and 401 with an error
        // otherwise. Binding to port 0 lets the system choose a free port.
        server.createContext("/user_info", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            byte[] body = (query.equals("access_token=good")
                    ? "{\"platform\":3,\"nickname\":\"Nick\",\"open_id\":\"o1\",\"gender\":1,\"icon\":\"http://i/\"}"
                    : "{\"error\":\"invalid token\"}").getBytes();
            exchange.sendResponseHeaders(query.equals("access_token=good") ? 200 : 401, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("sdk.userinfo.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/user_info");
        try {
            GMSDKWrapper.GGetUserInfo("good");
            // Without a login, no answer reaches the game; the 300 ms sleep gives any background
            // reply time to show up.
            Thread.sleep(300);
            assertFalse(sent().contains("onUserInfoNotify"));

            GMSDKWrapper.GLoginPlatform(3);
            GMSDKWrapper.GGetUserInfo("good");
            // After login the reply is mapped: nickname becomes nickName, open_id becomes openID
            // and icon becomes iconURL, while gender stays the number 1.
            JSONObject info = new JSONObject(awaitSent("onUserInfoNotify").split("onUserInfoNotify: ")[1].split("\n")[0]);
            assertEquals("Nick", info.get("nickName"));
            assertEquals("o1", info.get("openID"));
            assertEquals(1, info.get("gender"));
            assertEquals("http://i/", info.get("iconURL"));

            GMSDKWrapper.GGetUserInfo("bad");
            // A rejected token still gets an answer, with an empty payload.
            assertTrue(awaitSent("onUserInfoNotify: \n").contains("GMSDKWrap.onUserInfoNotify: \n"));
        } finally {
            // Stopping the server and clearing the property keep later tests from reaching this
            // server.
            server.stop(0);
            System.clearProperty("sdk.userinfo.url");
        }
    }
}
