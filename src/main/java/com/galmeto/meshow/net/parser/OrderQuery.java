/*
 * Reads an order's status and orderId from a reply whose TagCode is 0. Otherwise both stay 0, or
 * keep the values of an earlier parse on this instance.
 */
package com.galmeto.meshow.net.parser;

/**
 * Parses an order's state: status and orderId.
 */
public final class OrderQuery extends BaseResponseParser {

    private int status;

    private long orderId;

    @Override
    public final int parse(String text) {
        int code = parseTagCode(text);
        if (code == 0) {
            status = getInt("status");
            orderId = getLong("orderId");
        }
        return code;
    }

    public final int getStatus() {
        return status;
    }

    public final long getOrderId() {
        return orderId;
    }

    public final void finish() {
        json = null;
    }
}
