// Stand-in for the Sina Weibo SDK's WeiboAuthListener (shortened to d_2 as the callers write it).
package com.weibo.sdk.android;

import android.os.Bundle;

public interface d_2 {
    /** onComplete: access_token, expires_in, uid */
    void a(Bundle values);

    /** onError */
    void a(h error);

    /** onCancel */
    void a();

    /** onWeiboException */
    void a(i exception);
}
