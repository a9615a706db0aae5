// Stand-in for the Sina Weibo SDK's com.weibo.sdk.android.net.RequestListener (result of an API request, on the request thread).
package com.weibo.sdk.android.net;

import com.weibo.sdk.android.WeiboException;

public interface RequestListener {
    /** the reply body */
    void onComplete(String response);

    void onError(WeiboException exception);
}
