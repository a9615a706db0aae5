/*
 * Reads an Alipay order reply with parseTagCode, and reads further only when the TagCode is 0.
 */
package com.galmeto.meshow.net.parser;

/**
 * Parses an Alipay order: code and payUrl.
 */
public final class AlipayInfo extends BaseResponseParser {

    private int code;

    private String payUrl;

    @Override
    public final int parse(String text) {
        // A reply with TagCode "3" returns 3 unread; with TagCode "0" and code 5 it returns 5 and
        // reads payUrl.
        int code = parseTagCode(text);
        if (code == 0) {
            code = getInt("code");
            payUrl = getString("payUrl");
        }
        return code;
    }

    public final int getCode() {
        return code;
    }

    public final String getPayUrl() {
        return payUrl;
    }

    /**
     * Drops the parsed JSON; getPayUrl still works from its copied field.
     */
    public final void finish() {
        json = null;
    }
}
