// Stand-in for the QQ Connect SDK's com.tencent.connect.UserInfo: the signed-in QQ user's profile from the replacement backend.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.BaseApi;
import com.tencent.tauth.IUiListener;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.OpenApiClient;

public class UserInfo extends BaseApi {

    public UserInfo(Context context, QQToken token) {
        super(context, token);
    }

    /** GET /oauth/userinfo?platform=qq gives {ret, nickname, gender, figureurl_2, ...}. */
    public void getUserInfo(IUiListener listener) {
        Map<String, String> query = new LinkedHashMap<String, String>();
        query.put("platform", "qq");
        query.put("oauth_consumer_key", mToken.getAppId());
        query.put("openid", mToken.getOpenId());
        query.put("access_token", mToken.getAccessToken());
        request(HOST + "/oauth/userinfo?" + OpenApiClient.encode(query), null, listener);
    }
}
