// Stand-in for the Sina Weibo SDK's com.weibo.sdk.android.WeiboException: the server refused a request.
package com.weibo.sdk.android;

public class WeiboException extends Exception {
    private final int statusCode;

    public WeiboException(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
