/*
 * Only checks the TagCode of a profile edit reply; release then drops the JSON the base class
 * kept.
 */
package com.galmeto.meshow.http.parser;

import com.galmeto.meshow.net.parser.BaseResponseParser;

/**
 * Reads a profile edit's TagCode.
 */
public final class UpdateInfoParser extends BaseResponseParser {

    @Override
    public final int parse(String text) {
        return parseTagCode(text);
    }

    public final void release() {
        json = null;
    }
}
