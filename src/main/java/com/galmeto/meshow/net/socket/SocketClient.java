package com.galmeto.meshow.net.socket;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Forwards connection events to the SocketCallback. Events arriving while no callback is set are
 * dropped.
 */
public final class SocketClient extends org.a.a.a_2 {

    private SocketCallback callback;

    public SocketClient(String serverUri) throws URISyntaxException {
        // A malformed serverUri throws URISyntaxException before any connection is attempted.
        super(new URI(serverUri), new org.a.b.f());
    }

    // Detaches the callback, then closes the connection
    final void disconnect() {
        // Cleared first so that events raised during or after closing are not forwarded to the old
        // callback.
        callback = null;
        h();
    }

    // Connection closed
    @Override
    public final void a(int code, String reason, boolean remote) {
        if (callback != null) {
            callback.onClose(code, reason, remote);
        }
    }

    public final void setCallback(SocketCallback callback) {
        this.callback = callback;
    }

    // Connection error
    @Override
    public final void a(Exception exception) {
        if (callback != null) {
            callback.onError(exception);
        }
    }

    // Text message received
    @Override
    public final void a(String message) {
        if (callback != null) {
            callback.onMessage(message);
        }
    }

    // Connection opened
    @Override
    public final void b() {
        if (callback != null) {
            callback.onOpen();
        }
    }
}
