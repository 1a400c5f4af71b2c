package com.ixtefen.android.push;

/**
 * Stand-in for the push SDK's client: the registration request.
 */
public class PushClient {
    public static class PushRequest {
        int appId;
        String appKey, account, tags;

        @Override
        public String toString() {
            return "appId = " + appId + ", account = " + account + ", tags = " + tags;
        }
    }

    public static class PushRequestBuilder {
        private final PushRequest request = new PushRequest();

        public PushRequestBuilder setAppId(int appId) {
            request.appId = appId;
            return this;
        }

        public PushRequestBuilder setAppKey(String appKey) {
            request.appKey = appKey;
            return this;
        }

        public PushRequestBuilder setAccount(String account) {
            request.account = account;
            return this;
        }

        public PushRequestBuilder setTags(String tags) {
            request.tags = tags;
            return this;
        }

        public PushRequest build() {
            return request;
        }
    }
}
