package com.beetalk.sdk;

/**
 * Stand-in for the platform SDK's constants. The user-info address is read from the system
 * property sdk.userinfo.url, so that it points at this machine.
 */
public class SDKConstants {
    public static final int DEFAULT_ACTIVITY_FACEBOOK_REQUEST_CODE = 64206;
    public static final int OBTAIN_BIND_SESSION_REQUEST_CODE = 6673;

    public static class CHANNEL_SOURCE {
        public static final Integer GOOGLE_PLAY = 1;
    }

    public enum GGEnvironment {
        TEST, PRODUCTION
    }

    public static String getUserInfoUrl() {
        return System.getProperty("sdk.userinfo.url", "http://localhost:8080/user_info");
    }
}
