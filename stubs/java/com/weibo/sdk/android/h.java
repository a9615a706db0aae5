// Stand-in for the Sina Weibo SDK's WeiboDialogError (shortened to h as the callers write it): the sign-in page failed.
package com.weibo.sdk.android;

public class h extends Throwable {
    private final int errorCode;

    public h(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
