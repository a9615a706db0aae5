/*
 * Keeps the three order fields of a success reply for their getters; when the TagCode is not 0
 * they stay 0 and null.
 */
package com.galmeto.meshow.http.parser;

import com.galmeto.meshow.net.parser.BaseResponseParser;

/**
 * Parses a UnionPay order: resultCode, orderNumber and orderInfo.
 */
public final class UnionPayOrderParser extends BaseResponseParser {

    private int resultCode;

    private String orderNumber;

    private String orderInfo;

    @Override
    public final int parse(String text) {
        int code = parseTagCode(text);
        if (code == 0) {
            resultCode = getInt("resultCode");
            orderNumber = getString("orderNumber");
            orderInfo = getString("orderInfo");
        }
        return code;
    }

    public final int getResultCode() {
        return resultCode;
    }

    public final String getOrderNumber() {
        return orderNumber;
    }

    public final String getOrderInfo() {
        return orderInfo;
    }

    /**
     * Drops only the base class's JSON; the order fields read earlier stay available.
     */
    public final void release() {
        json = null;
    }
}
