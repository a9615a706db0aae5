// Stand-in for the Sina Weibo SDK's com.weibo.sdk.android.sso.SsoHandler: Weibo sign-in with an identity the replacement backend issues.
package com.weibo.sdk.android.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import standin.OpenApiClient;

public class SsoHandler {
    /** The Weibo OAuth host; ServerConfig sends it to the replacement backend. */
    static final String HOST = "http://open.weibo.stand-in";

    private final Activity activity;
    private final Weibo auth;

    public SsoHandler(Activity activity, Weibo auth) {
        this.activity = activity;
        this.auth = auth;
    }

    /**
     * After the user allows it, GET /oauth?platform=weibo gives {uid, access_token,
     * expires_in, ...}; every field goes to onComplete as a string in the Bundle.
     */
    public void authorize(final WeiboAuthListener listener) {
        OpenApiClient.confirm(activity, "Weibo", "Sign in with your Weibo account?", new Runnable() {
            @Override
            public void run() {
                Map<String, String> query = new LinkedHashMap<String, String>();
                query.put("platform", "weibo");
                query.put("client_id", auth.appKey);
                query.put("redirect_uri", auth.redirectUrl);
                OpenApiClient.request(HOST + "/oauth?" + OpenApiClient.encode(query), null, true,
                        new OpenApiClient.Callback() {
                            @Override
                            public void onReply(int status, String body) {
                                if (status != 200) {
                                    listener.onWeiboException(new WeiboException(body, status));
                                    return;
                                }
                                try {
                                    JSONObject json = new JSONObject(body);
                                    Bundle values = new Bundle();
                                    Iterator<String> keys = json.keys();
                                    while (keys.hasNext()) {
                                        String key = keys.next();
                                        values.putString(key, json.getString(key));
                                    }
                                    listener.onComplete(values);
                                } catch (JSONException e) {
                                    listener.onWeiboException(new WeiboException(e.getMessage(), status));
                                }
                            }

                            @Override
                            public void onFailure(IOException e) {
                                listener.onError(new WeiboDialogError(e.getMessage(), -1));
                            }
                        });
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onCancel();
            }
        });
    }

    /**
     * The stand-in signs in without starting the Weibo client, so no activity
     * result belongs to it.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
