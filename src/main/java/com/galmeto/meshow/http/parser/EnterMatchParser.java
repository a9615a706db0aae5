/*
 * Only checks a match sign-up reply: parse returns the TagCode and keeps nothing else.
 */
package com.galmeto.meshow.http.parser;

import com.galmeto.meshow.net.parser.BaseResponseParser;

/**
 * Reads a match sign-up's TagCode.
 */
public final class EnterMatchParser extends BaseResponseParser {

    @Override
    public final int parse(String text) {
        return parseTagCode(text);
    }
}
