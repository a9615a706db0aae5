/*
 * Reads the orderNo, status and message of a carrier payment reply, only when the TagCode is 0;
 * finish then drops the parsed reply held in json.
 */
package com.galmeto.meshow.net.parser;

/**
 * Parses a carrier payment order: orderNo, status and message.
 */
public final class UnicomInfo extends BaseResponseParser {

    private int orderNo;

    /**
     * Kept as text, unlike the numeric status in OrderQuery.
     */
    private String status;

    private String message;

    @Override
    public final int parse(String text) {
        int code = parseTagCode(text);
        if (code == 0) {
            orderNo = getInt("orderNo");
            status = getString("status");
            message = getString("message");
        }
        return code;
    }

    public final int getOrderNo() {
        return orderNo;
    }

    public final String getStatus() {
        return status;
    }

    public final String getMessage() {
        return message;
    }

    public final void finish() {
        json = null;
    }
}
