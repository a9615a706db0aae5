package com.galmeto.meshow.net.socket;

/**
 * The room connection as the video modes, popups and gift panels see it. ChatRoom implements it
 * and sends each call over the room socket.
 */
public interface ChatRoomInfo {
    /** Sends a message built by ChatMessageFactory. */
    public void sendMessage(String message);

    /** Sends the record (phone live) request; the push URL comes back as play info 10010210. */
    public void setRecordUrl(String request);

    /** Asks for the room's gift list; the reply carries the same request id. */
    public void request(String requestId);

    /** Leaves the video-connect queue under the given session id. */
    public void setSessionId(String sessionId);
}
