/*
 * Keeps the online count as the reply's text rather than a number, updated only when the TagCode
 * is 0; a fresh instance returns null until then.
 */
package com.galmeto.meshow.http.parser;

import com.galmeto.meshow.net.parser.BaseResponseParser;

/**
 * Parses the number of users online: onlineCount (text).
 */
public final class OnlineCountParser extends BaseResponseParser {

    private String onlineCount;

    @Override
    public final int parse(String text) {
        int code = parseTagCode(text);
        if (code == 0)
            onlineCount = getString("onlineCount");
        return code;
    }

    public final String getOnlineCount() {
        return onlineCount;
    }
}
