// Stand-in for the Sina Weibo SDK's com.weibo.sdk.android.net.AsyncWeiboRunner: runs an API request against the replacement backend.
package com.weibo.sdk.android.net;

import com.weibo.sdk.android.WeiboParameters;
import com.weibo.sdk.android.WeiboException;

import java.io.IOException;

import standin.OpenApiClient;

public class AsyncWeiboRunner {

    /**
     * Sends the parameters url-encoded (POST form, else GET query) to the url as ServerConfig
     * rewrites it; a 200 reply body goes to onComplete, anything else to onError, on the request thread.
     */
    public static void request(String url, WeiboParameters params, String httpMethod, final RequestListener listener) {
        boolean post = "POST".equalsIgnoreCase(httpMethod);
        String target = post ? url : url + "?" + OpenApiClient.encode(params.getValues());
        OpenApiClient.request(target, post ? params.getValues() : null, false, new OpenApiClient.Callback() {
            @Override
            public void onReply(int status, String body) {
                if (status == 200) {
                    listener.onComplete(body);
                } else {
                    listener.onError(new WeiboException(body, status));
                }
            }

            @Override
            public void onFailure(IOException e) {
                listener.onError(new WeiboException(e.getMessage(), -1));
            }
        });
    }
}
