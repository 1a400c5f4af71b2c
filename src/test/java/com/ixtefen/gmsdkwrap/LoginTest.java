/*
 * Covers the login path. GMSDKWrapper starts sessions by platform number, and GMSDKCallback turns
 * a settled session into a JSON onLoginNotify line for the game. GMSDKUtility builds the payloads
 * and the stored login record. AppTestCase clears the current session before each test, so records
 * begin from the no-session case. Closed or failed sessions must clear the current session, while
 * opening ones and callbacks carrying an exception send nothing.
 */
package com.ixtefen.gmsdkwrap;

import static org.junit.Assert.*;

import com.beetalk.sdk.GGLoginSession;
import com.beetalk.sdk.SessionStatus;

import org.json.JSONObject;
import org.junit.Test;

public class LoginTest extends AppTestCase {
    /**
     * The payload for no session: platform 0, flag -1, openID -1, and placeholder token and
     * expiration.
     */
    private static final String ERROR_PAYLOAD = "{\"platform\":\"0\",\"flag\":-1,\"openID\":\"-1\",\"token\":\"token\",\"expiration\":\"0\"}";

    private JSONObject lastLogin() throws Exception {
        String out = sent();
        int at = out.lastIndexOf("GMSDKWrap.onLoginNotify: ");
        assertTrue(at >= 0);
        // 25 is the length of GMSDKWrap.onLoginNotify: including its space, so the JSON runs from
        // there to the end of that output line.
        return new JSONObject(out.substring(at + 25, out.indexOf('\n', at)));
    }

    /** A session in the given state, as the platform hands it to the callback. */
    private static GGLoginSession settled(final SessionStatus status, final int errorCode) {
        // Only status, error code and provider are overridden, so everything else keeps the stub's
        // defaults, such as a null token.
        return new GGLoginSession() {
            @Override
            public SessionStatus getSessionStatus() {
                return status;
            }

            @Override
            public int getErrorCode() {
                return errorCode;
            }

            @Override
            public SessionProvider getSessionProvider() {
                return SessionProvider.GUEST;
            }
        };
    }

    @Test
    public void keysSetTheEnvironment() {
        // Test mode stores the push key in PUSH_APP_KEY and logs TEST but never the key itself;
        // false logs PRODUCTION.
        GMSDKWrapper.GSetKeys("sdk-key", "push-key", true);
        assertEquals("push-key", GMSDKWrapper.PUSH_APP_KEY);
        assertLogged("environment = TEST");
        assertFalse(logged("push-key"));
        GMSDKWrapper.GSetKeys("sdk-key", "push-key", false);
        assertLogged("environment = PRODUCTION");
    }

    @Test
    public void loginNotifiesTheGameThenRegistersPush() throws Exception {
        GMSDKWrapper.GLoginPlatform(3);
        JSONObject login = lastLogin();
        // Flag arrives as the string 0. The expiration is in seconds and must lie after now, and
        // push then registers with app id 100067 and sets the open id.
        assertEquals("0", login.get("flag"));
        assertEquals("3", login.getString("platform"));
        assertEquals(GGLoginSession.getCurrentSession().getTokenValue().getAuthToken(), login.getString("token"));
        assertTrue(Long.parseLong(login.getString("expiration")) > System.currentTimeMillis() / 1000);
        assertLogged("\"appId\":\"100067\"");
        assertLogged("set openid =" + login.getString("openID"));
    }

    @Test
    public void platformNumbersChooseTheProvider() {
        GGLoginSession.SessionProvider[] providers = {GGLoginSession.SessionProvider.GARENA, GGLoginSession.SessionProvider.BEETALK,
                GGLoginSession.SessionProvider.FACEBOOK, GGLoginSession.SessionProvider.GUEST, GGLoginSession.SessionProvider.REFRESH_TOKEN};
        // Platforms 1 to 5 map in order onto the five providers, with 5 giving REFRESH_TOKEN.
        for (int platform = 1; platform <= 5; platform++) {
            assertEquals(providers[platform - 1], GMSDKWrapper.createSession(platform, false).getSessionProvider());
        }
    }

    @Test
    public void closedSessionsSendTheErrorPayloadAndClearTheSession() throws Exception {
        GMSDKCallback callback = GMSDKCallback.getInstance();
        // Both closed states forward the session's error code, 7 here, as the flag.
        // INSPECTION_WITH_ERROR sends -1 instead, and all three states clear the session.
        for (SessionStatus status : new SessionStatus[]{SessionStatus.CLOSED, SessionStatus.CLOSED_WITH_ERROR}) {
            GMSDKWrapper.GLoginPlatform(4);
            callback.onSessionProcessed(settled(status, 7), null);
            assertEquals(7, lastLogin().getInt("flag"));
            assertNull(GGLoginSession.getCurrentSession());
        }
        GMSDKWrapper.GLoginPlatform(4);
        callback.onSessionProcessed(settled(SessionStatus.INSPECTION_WITH_ERROR, 7), null);
        assertEquals(-1, lastLogin().getInt("flag"));
        assertNull(GGLoginSession.getCurrentSession());
    }

    @Test
    public void openingSessionsAndExceptionsSendNothing() {
        GMSDKCallback callback = GMSDKCallback.getInstance();
        // A null session, a still-opening one, and a callback carrying an exception all leave the
        // game output empty.
        callback.onSessionProcessed(null, null);
        callback.onSessionProcessed(settled(SessionStatus.OPENING, 0), null);
        callback.onSessionProcessed(settled(SessionStatus.CLOSED, 7), new Exception("network"));
        assertEquals("", sent());
    }

    @Test
    public void loginPayloads() throws Exception {
        assertEquals(ERROR_PAYLOAD, GMSDKUtility.LoginSession2String(null));
        assertEquals("{\"platform\":\"0\",\"flag\":5,\"openID\":\"-1\",\"token\":\"token\",\"expiration\":\"0\"}",
                GMSDKUtility.LoginSession2StringWithErrorCode(5));
        // A fresh platform-2 session has no token, giving an empty openID and placeholder token
        // and expiration, with flag the string 0.
        JSONObject noToken = new JSONObject(GMSDKUtility.LoginSession2String(
                GMSDKWrapper.createSession(2, false)));
        assertEquals("0", noToken.get("flag"));
        assertEquals("2", noToken.get("platform"));
        assertEquals("", noToken.get("openID"));
        assertEquals("token", noToken.get("token"));
        assertEquals("0", noToken.get("expiration"));
    }

    @Test
    public void loginRecordFollowsTheSession() throws Exception {
        // The record stays the error payload until a login happens, even with an autostart flag
        // saved. After login it equals the last login line, and logout clears both.
        assertEquals(ERROR_PAYLOAD, GMSDKWrapper.GGetLoginRecord());
        activity.getSharedPreferences("AutoStart", 0).edit().putBoolean("facebook_autostart", true).commit();
        assertEquals(ERROR_PAYLOAD, GMSDKWrapper.GGetLoginRecord());

        GMSDKWrapper.GLoginPlatform(1);
        assertEquals(lastLogin().toString(), GMSDKWrapper.GGetLoginRecord());

        GMSDKWrapper.GLogout();
        assertNull(GGLoginSession.getCurrentSession());
        assertEquals(ERROR_PAYLOAD, GMSDKWrapper.GGetLoginRecord());
    }

    @Test
    public void guestBindsAndResets() throws Exception {
        // Resetting the guest logs its result and clears the session, and binding to platform 2
        // then sends a login line for platform 2.
        GMSDKWrapper.GLoginPlatform(4);
        GMSDKWrapper.GResetGuest();
        assertLogged("result = guest reset");
        assertNull(GGLoginSession.getCurrentSession());

        GMSDKWrapper.GBindGuestPlatform(2);
        assertEquals("2", lastLogin().getString("platform"));
    }
}
