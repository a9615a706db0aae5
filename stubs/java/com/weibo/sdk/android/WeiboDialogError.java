// Stand-in for the Sina Weibo SDK's com.weibo.sdk.android.WeiboDialogError: the sign-in page failed.
package com.weibo.sdk.android;

public class WeiboDialogError extends Throwable {
    private final int errorCode;

    public WeiboDialogError(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
