/*
 * Wraps the Java-WebSocket client with the Draft_17 protocol and relays open, close, error and
 * message events to a single SocketCallback. Each handler copies the callback field to a local
 * before the null check, so clearing it at the same moment cannot cause a null dereference between
 * check and call. Events that arrive before setCallback, or after disconnect, are dropped. send
 * writes only while the ready state is OPEN.
 */
package com.galmeto.meshow.net.socket;

import java.net.URI;
import java.net.URISyntaxException;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ServerHandshake;

public final class SocketClient extends WebSocketClient {

    private SocketCallback callback;

    /**
     * A malformed URI throws URISyntaxException here; constructing the client does not open a
     * connection.
     */
    public SocketClient(String serverUri) throws URISyntaxException {
        super(new URI(serverUri), new Draft_17());
    }

    // Detaches the callback, then closes the connection
    public final void disconnect() {
        // Cleared before closing, so the close event caused by this call is not forwarded.
        callback = null;
        close();
    }

    // Connection closed
    @Override
    public final void onClose(int code, String reason, boolean remote) {
        // The local copy keeps the checked value even if disconnect clears the field concurrently.
        SocketCallback current = callback;
        if (current != null) {
            current.onClose(code, reason, remote);
        }
    }

    // Sends only while open; the library throws before the connection opens and after it closes.
    @Override
    public final void send(String text) {
        if (isConnected()) {
            super.send(text);
        }
    }

    public final boolean isConnected() {
        // True only in the OPEN state; the connecting, closing and closed states all return false.
        return getReadyState() == WebSocket.READYSTATE.OPEN;
    }

    public final void setCallback(SocketCallback callback) {
        this.callback = callback;
    }

    // Connection error
    @Override
    public final void onError(Exception exception) {
        SocketCallback current = callback;
        if (current != null) {
            current.onError(exception);
        }
    }

    // Text message received
    @Override
    public final void onMessage(String message) {
        SocketCallback current = callback;
        if (current != null) {
            current.onMessage(message);
        }
    }

    // Connection opened
    @Override
    public final void onOpen(ServerHandshake handshake) {
        SocketCallback current = callback;
        if (current != null) {
            current.onOpen();
        }
    }
}
