// Stand-in for the Sina Weibo SDK's com.weibo.sdk.android.Weibo (the app's auth info).
package com.weibo.sdk.android;

public class Weibo {
    public final String appKey;
    public final String redirectUrl;

    private Weibo(String appKey, String redirectUrl) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
    }

    public static Weibo getInstance(String appKey, String redirectUrl) {
        return new Weibo(appKey, redirectUrl);
    }
}
