// Stand-in for the Sina Weibo SDK's SsoHandler (com.weibo.sdk.android.sso, shortened to a.a_2): Weibo sign-in with an identity the replacement backend issues.
package com.weibo.sdk.android.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.weibo.sdk.android.b_2;
import com.weibo.sdk.android.d_2;
import com.weibo.sdk.android.h;
import com.weibo.sdk.android.i;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import standin.OpenApiClient;

public class a_2 {
    /** The Weibo OAuth host; ServerConfig sends it to the replacement backend. */
    static final String HOST = "http://open.weibo.stand-in";

    private final Activity activity;
    private final b_2 auth;

    public a_2(Activity activity, b_2 auth) {
        this.activity = activity;
        this.auth = auth;
    }

    /**
     * authorize: after the user allows it, GET /oauth?platform=weibo gives {uid, access_token,
     * expires_in, ...}; every field goes to onComplete as a string in the Bundle.
     */
    public void a(final d_2 listener) {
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
                                    listener.a(new i(body, status));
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
                                    listener.a(values);
                                } catch (JSONException e) {
                                    listener.a(new i(e.getMessage(), status));
                                }
                            }

                            @Override
                            public void onFailure(IOException e) {
                                listener.a(new h(e.getMessage(), -1));
                            }
                        });
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.a();
            }
        });
    }

    /**
     * authorizeCallBack: the stand-in signs in without starting the Weibo client, so no activity
     * result belongs to it.
     */
    public void a(int requestCode, int resultCode, Intent data) {
    }
}
