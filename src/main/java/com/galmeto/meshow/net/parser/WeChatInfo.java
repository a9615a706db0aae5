package com.galmeto.meshow.net.parser;

/**
 * Parses a WeChat payment order: content (the pay request's state) and extra (the pay request, JSON text).
 */
public final class WeChatInfo extends BaseResponseParser {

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
