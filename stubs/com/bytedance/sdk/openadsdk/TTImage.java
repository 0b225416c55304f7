package com.bytedance.sdk.openadsdk;

/** Stand-in for Pangle's ad image. */
public class TTImage {

    private final String url;

    public TTImage(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return url;
    }
}
