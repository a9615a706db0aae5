// Stand-in for the Sina Weibo SDK's app auth info (com.weibo.sdk.android.Weibo, shortened to b_2 as the callers write it).
package com.weibo.sdk.android;

public class b_2 {
    public final String appKey;
    public final String redirectUrl;

    private b_2(String appKey, String redirectUrl) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
    }

    /** getInstance(appKey, redirectUrl) */
    public static b_2 a(String appKey, String redirectUrl) {
        return new b_2(appKey, redirectUrl);
    }
}
