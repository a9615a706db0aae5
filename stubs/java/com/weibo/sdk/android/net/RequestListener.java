// Stand-in for the Sina Weibo SDK's com.weibo.sdk.android.net.RequestListener (result of an API request, on the request thread).
package com.weibo.sdk.android.net;

import com.weibo.sdk.android.i;

public interface RequestListener {
    /** onComplete with the reply body */
    void a(String response);

    /** onError */
    void a(i exception);
}
