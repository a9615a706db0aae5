package com.galmeto.meshow.http;

import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.RedirectHandler;
import org.apache.http.protocol.HttpContext;

/**
 * HttpManager will return the response code to caller even if it will be a
 * redirect instead of follow the destination url automatically.
 */
final class NoRedirectHandler implements RedirectHandler {
    final HttpManager owner;

    NoRedirectHandler(HttpManager httpmanager) {
        owner = httpmanager;
    }

    @Override
    public final boolean isRedirectRequested(HttpResponse response, HttpContext httpcontext) {
        // Returning false stops HttpClient from following 3xx responses, so the caller gets the
        // redirect status and headers itself.
        return false;
    }

    @Override
    public final URI getLocationURI(HttpResponse response, HttpContext httpcontext) {
        // This is only consulted when a redirect is requested, which never happens here.
        return null;
    }
}
