/*
 * Sends form posts through one shared static async client. Each URL passes through
 * ServerConfig.rewrite first, so every post from here goes to the rewritten address.
 */
package com.galmeto.upload;

import com.galmeto.meshow.http.ServerConfig;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public final class MeshowHttpClient {

    private static AsyncHttpClient client = new PerRequestContextClient();

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.post(ServerConfig.rewrite(url), params, responseHandler);
    }
}
