package com.galmeto.meshow.http.parser;

import com.galmeto.meshow.net.parser.BaseResponseParser;

/**
 * Keeps the coupon reply's text (its coupons key holds the list as JSON text), which
 * util.CouponParser reads.
 */
public final class CouponParser extends BaseResponseParser {

    private String couponInfo;

    @Override
    public final int parse(String text) {
        int code = parseTagCode(text);
        if (code == 0)
            couponInfo = text;
        return code;
    }

    public final String getCouponInfo() {
        return couponInfo;
    }

    public final void release() {
        json = null;
    }
}
