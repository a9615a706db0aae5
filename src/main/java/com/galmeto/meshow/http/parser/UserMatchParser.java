/*
 * Keeps matchState from a success reply. When the TagCode is not 0 it stays 0, which differs from
 * the entered value 1.
 */
package com.galmeto.meshow.http.parser;

import com.galmeto.meshow.net.parser.BaseResponseParser;

/**
 * Parses whether a user has entered a match: matchState (1 entered).
 */
public final class UserMatchParser extends BaseResponseParser {

    private int matchState;

    @Override
    public final int parse(String text) {
        int code = parseTagCode(text);
        if (code == 0)
            matchState = getInt("matchState");
        return code;
    }

    public final int getMatchState() {
        return matchState;
    }

    public final void release() {
        json = null;
    }
}
