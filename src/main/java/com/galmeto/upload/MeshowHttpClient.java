package com.galmeto.upload;

import com.a.a.a.a_2;
import com.a.a.a.g;
import com.a.a.a.k;

public final class MeshowHttpClient {

    private static a_2 client = new a_2();

    public static void post(String url, k params, g responseHandler) {
        client.a(url, params, responseHandler);
    }
}
