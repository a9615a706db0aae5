// Stand-in for the QQ Connect SDK's com.tencent.connect.common.BaseApi: sends QQ Open API calls to the replacement backend.
package com.tencent.connect.common;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import standin.OpenApiClient;

public abstract class BaseApi {
    /** The QQ Open API host; ServerConfig sends it to the replacement backend. */
    public static final String HOST = "http://open.qq.stand-in";
    public static final int ERROR_IO = -2;
    public static final int ERROR_JSON = -4;

    protected final Context mContext;
    protected final QQToken mToken;

    public BaseApi(Context context, QQToken token) {
        mContext = context;
        mToken = token;
    }

    /** GET (form null) or POST url; a JSON object reply goes to onComplete on the main thread. */
    public static void request(String url, Map<String, String> form, final IUiListener listener) {
        OpenApiClient.request(url, form, true, new OpenApiClient.Callback() {
            @Override
            public void onReply(int status, String body) {
                if (status != 200) {
                    listener.onError(new UiError(status, "HTTP status " + status, body));
                    return;
                }
                try {
                    listener.onComplete(new JSONObject(body));
                } catch (JSONException e) {
                    listener.onError(new UiError(ERROR_JSON, e.getMessage(), body));
                }
            }

            @Override
            public void onFailure(IOException e) {
                listener.onError(new UiError(ERROR_IO, e.getMessage(), null));
            }
        });
    }
}
