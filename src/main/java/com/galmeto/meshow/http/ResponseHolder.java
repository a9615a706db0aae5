/*
 * Bundles a response body stream with its HttpURLConnection, so that one object can read the body,
 * close the stream and disconnect.
 */
package com.galmeto.meshow.http;

import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Used to hold the response stream and connection for asynchronous request
 */
final class ResponseHolder {
    /**
     * Fields are package-visible and not final, so classes in this package can reassign them.
     */
    HttpURLConnection connection;

    InputStream stream;

    final HttpManager owner;

    public ResponseHolder(HttpManager httpmanager, InputStream inputstream, HttpURLConnection httpconnection) {
        owner = httpmanager;
        stream = inputstream;
        connection = httpconnection;
    }

    public final InputStream getStream() {
        return stream;
    }

    public final HttpURLConnection getConnection() {
        return connection;
    }
}
