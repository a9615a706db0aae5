package com.galmeto.meshow.net.parser;

/**
 * Parses a Payeco payment order: content (the order's state) and extra (the order, XML or JSON text).
 */
public final class PayecoInfo extends BaseResponseParser {

    private int content;

    private String extra;

    @Override
    public final int parse(String text) {
        int code = parseTagCode(text);
        if (code == 0) {
            content = getInt("content");
            extra = getString("extra");
        }
        return code;
    }

    public final int getContent() {
        return content;
    }

    public final String getExtra() {
        return extra;
    }
}
