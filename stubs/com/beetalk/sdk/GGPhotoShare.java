package com.beetalk.sdk;

/**
 * Stand-in for the platform SDK's photo share: a photo given by path or by its bytes.
 */
public class GGPhotoShare {
    private String path;
    private byte[] data;
    private String mediaTag;

    String describe() {
        return (data != null ? data.length + " bytes" : path) + ", tag " + mediaTag;
    }

    public static class Builder {
        private final GGPhotoShare share = new GGPhotoShare();

        public Builder(int scene, String path, int appId) {
            share.path = path;
        }

        public Builder(int scene, byte[] data, int appId) {
            share.data = data;
        }

        public Builder setMediaTag(String mediaTag) {
            share.mediaTag = mediaTag;
            return this;
        }

        /**
         * This setter and the next drop their value in this stub, where the SDK's builder sets it
         * on the share.
         */
        public Builder setMessageAction(String messageAction) {
            return this;
        }

        public Builder setMessageExt(String messageExt) {
            return this;
        }

        public GGPhotoShare build() {
            return share;
        }
    }
}
