// Stand-in for the Sina Weibo SDK's com.weibo.sdk.android.WeiboAuthListener.
package com.weibo.sdk.android;

import android.os.Bundle;

public interface WeiboAuthListener {
    /** access_token, expires_in, uid */
    void onComplete(Bundle values);

    void onError(WeiboDialogError error);

    void onCancel();

    void onWeiboException(WeiboException exception);
}
