package com.galmeto.meshow.net.parser;

/**
 * Reply of the room-address lookup (StreamFetchThread): TagCode, message and the room's socket
 * address, e.g. {"TagCode":"00000000","message":"","roomServer":"ws://host:port/room/10086"}.
 */
public class ResponseData extends BaseResponseParser {

    private int errorCode = -1;

    private String message;

    private String roomServer;

    @Override
    public int parse(String text) {
        errorCode = parseTagCode(text);
        message = getString("message");
        roomServer = getString("roomServer");
        return errorCode;
    }

    public final int getErrorCode() {
        return errorCode;
    }

    public final String getMessage() {
        return message;
    }

    public final String getRoomServer() {
        return roomServer;
    }
}
