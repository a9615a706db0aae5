// Stand-in for the QQ Connect SDK's com.tencent.connect.auth.QQAuth: QQ sign-in with an identity the replacement backend issues.
package com.tencent.connect.auth;

import android.app.Activity;
import android.content.Context;

import com.tencent.connect.common.BaseApi;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

import standin.OpenApiClient;

public class QQAuth {
    private final QQToken token;

    private QQAuth(String appId) {
        token = new QQToken(appId);
    }

    public static QQAuth createInstance(String appId, Context context) {
        return new QQAuth(appId);
    }

    public QQToken getQQToken() {
        return token;
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    /**
     * After the user allows it, GET /oauth?platform=qq gives {openid, access_token, expires_in, ...},
     * which is kept in the token and passed to onComplete.
     */
    public int login(Activity activity, final String scope, final IUiListener listener) {
        // Here sign-in is a confirmation dialog followed by a backend request, whereas the QQ
        // Connect SDK hands sign-in to the QQ client or a web page.
        OpenApiClient.confirm(activity, "QQ", "Sign in with your QQ account?", new Runnable() {
            @Override
            public void run() {
                Map<String, String> query = new LinkedHashMap<String, String>();
                query.put("platform", "qq");
                query.put("client_id", token.getAppId());
                query.put("scope", scope);
                BaseApi.request(BaseApi.HOST + "/oauth?" + OpenApiClient.encode(query), null, new IUiListener() {
                    @Override
                    public void onComplete(Object response) {
                        JSONObject json = (JSONObject) response;
                        token.setOpenId(json.optString("openid", null));
                        token.setAccessToken(json.optString("access_token", null), json.optString("expires_in", "0"));
                        listener.onComplete(json);
                    }

                    @Override
                    public void onError(UiError e) {
                        listener.onError(e);
                    }

                    @Override
                    public void onCancel() {
                        listener.onCancel();
                    }
                });
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onCancel();
            }
        });
        return 0;
    }

    public void logout(Context context) {
        token.setOpenId(null);
        token.setAccessToken(null, "0");
    }
}
