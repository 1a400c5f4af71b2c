package com.beetalk.sdk.facebook;

/**
 * Stand-in for the platform SDK's Facebook post.
 */
public class FBPostItem {
    public String title, desc, caption, url, imageUrl;
    public byte[] data;

    public FBPostItem(String title, String desc, String caption, String url) {
        this(title, desc, caption, url, "");
    }

    public FBPostItem(String title, String desc, String caption, String url, String imageUrl) {
        this.title = title;
        this.desc = desc;
        this.caption = caption;
        this.url = url;
        this.imageUrl = imageUrl;
    }
}
