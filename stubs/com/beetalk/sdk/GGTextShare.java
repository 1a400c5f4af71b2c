package com.beetalk.sdk;

/**
 * Stand-in for the platform SDK's link share: a thumbnail with a title, text and link.
 */
public class GGTextShare {
    private byte[] thumb;
    private String title, desc, url, mediaTag;

    String describe() {
        return title + " " + desc + " " + url + ", tag " + mediaTag + ", thumbnail " + thumb.length + " bytes";
    }

    public static class Builder {
        private final GGTextShare share = new GGTextShare();

        public Builder(byte[] thumb, int appId) {
            share.thumb = thumb;
        }

        public Builder setDesc(String desc) {
            share.desc = desc;
            return this;
        }

        public Builder setMediaTag(String mediaTag) {
            share.mediaTag = mediaTag;
            return this;
        }

        public Builder setTitle(String title) {
            share.title = title;
            return this;
        }

        public Builder setUrl(String url) {
            share.url = url;
            return this;
        }

        public GGTextShare build() {
            return share;
        }
    }
}
