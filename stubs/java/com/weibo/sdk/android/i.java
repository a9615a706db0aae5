// Stand-in for the Sina Weibo SDK's WeiboException (shortened to i as the callers write it): the server refused a request.
package com.weibo.sdk.android;

public class i extends Exception {
    private final int statusCode;

    public i(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
