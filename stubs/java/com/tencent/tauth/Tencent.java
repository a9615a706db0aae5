// Stand-in for the QQ Connect SDK's com.tencent.tauth.Tencent (Qzone share), sent to the replacement backend.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.connect.common.BaseApi;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.OpenApiClient;

public class Tencent {
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /**
     * After the user allows it, POST /share?platform=qzone {appid, req_type, title, summary, targetUrl,
     * imageUrl (comma-joined)}; the reply {ret, ...} goes to onComplete.
     */
    public void shareToQzone(Activity activity, Bundle params, final IUiListener listener) {
        final Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("appid", appId);
        form.put("req_type", String.valueOf(params.getInt("req_type")));
        form.put("title", params.getString("title"));
        form.put("summary", params.getString("summary"));
        form.put("targetUrl", params.getString("targetUrl"));
        ArrayList<String> images = params.getStringArrayList("imageUrl");
        form.put("imageUrl", images == null ? null : TextUtils.join(",", images));
        OpenApiClient.confirm(activity, "Qzone", "Share to Qzone?", new Runnable() {
            @Override
            public void run() {
                BaseApi.request(BaseApi.HOST + "/share?platform=qzone", form, listener);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onCancel();
            }
        });
    }
}
