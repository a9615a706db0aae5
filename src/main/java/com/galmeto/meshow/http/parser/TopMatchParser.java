/*
 * Keeps the match id and name of a success reply for its two getters; nothing is read unless the
 * TagCode is 0.
 */
package com.galmeto.meshow.http.parser;

import com.galmeto.meshow.net.parser.BaseResponseParser;

/**
 * Parses the top match: matchId and matchName.
 */
public final class TopMatchParser extends BaseResponseParser {

    private long matchId;

    private String matchName;

    @Override
    public final int parse(String text) {
        int code = parseTagCode(text);
        if (code == 0) {
            // There is no try block here, so anything getLong or getString throws reaches the
            // caller of parse.
            matchId = getLong("matchId");
            matchName = getString("matchName");
        }
        return code;
    }

    public final long getMatchId() {
        return matchId;
    }

    public final String getMatchName() {
        return matchName;
    }
}
