/*
 * Keeps one process-wide current session in a static field, which the builder's build() does not
 * set. A session starts OPENING, reports error code 0, and takes its platform number from its
 * provider's enum value.
 */
package com.beetalk.sdk;

import android.app.Activity;

/**
 * Stand-in for the platform SDK's login session. GGPlatform opens it; the current one is kept
 * in memory.
 */
public class GGLoginSession {
    public enum SessionProvider {
        GARENA(1), BEETALK(2), FACEBOOK(3), GUEST(4), REFRESH_TOKEN(0);

        final int platform;

        SessionProvider(int platform) {
            this.platform = platform;
        }
    }

    public interface SessionCallback {
        void onSessionProcessed(GGLoginSession session, Exception exception);
    }

    public static class AuthToken {
        private final String authToken, refreshToken, openId;
        private final long expiryTimestamp;

        AuthToken(String authToken, String refreshToken, String openId, long expiryTimestamp) {
            this.authToken = authToken;
            this.refreshToken = refreshToken;
            this.openId = openId;
            this.expiryTimestamp = expiryTimestamp;
        }

        public String getAuthToken() {
            return authToken;
        }

        public long getExpiryTimestamp() {
            return expiryTimestamp;
        }

        public String getRefreshToken() {
            return refreshToken;
        }

        public String getOpenId() {
            return openId;
        }
    }

    private static GGLoginSession currentSession;

    String applicationId;
    SessionProvider provider;
    SessionStatus status = SessionStatus.OPENING;
    AuthToken token;

    public SessionStatus getSessionStatus() {
        return status;
    }

    public int getErrorCode() {
        return 0;
    }

    public Integer getPlatform() {
        return provider.platform;
    }

    public String getOpenId() {
        return token != null ? token.getOpenId() : null;
    }

    public AuthToken getTokenValue() {
        return token;
    }

    public SessionProvider getSessionProvider() {
        return provider;
    }

    public static GGLoginSession getCurrentSession() {
        return currentSession;
    }

    static void setCurrentSession(GGLoginSession session) {
        currentSession = session;
    }

    public static void clearSession() {
        currentSession = null;
    }

    public static boolean checkSessionValidity() {
        return currentSession != null && currentSession.token != null;
    }

    public static class Builder {
        private final GGLoginSession session = new GGLoginSession();

        public Builder(Activity activity) {
        }

        public Builder setApplicationId(String applicationId) {
            session.applicationId = applicationId;
            return this;
        }

        public Builder setApplicationKey(String applicationKey) {
            return this;
        }

        public Builder setAuthMode(AuthMode authMode) {
            return this;
        }

        public Builder setSessionProvider(SessionProvider provider) {
            session.provider = provider;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            return this;
        }

        public GGLoginSession build() {
            return session;
        }
    }
}
