/*
 * Receives the WebSocket lifecycle events and text messages that SocketClient relays.
 */
package com.galmeto.meshow.net.socket;

public interface SocketCallback {
    public void onOpen();

    public void onClose(int code, String reason, boolean remote);

    public void onError(Exception exception);

    public void onMessage(String message);
}
