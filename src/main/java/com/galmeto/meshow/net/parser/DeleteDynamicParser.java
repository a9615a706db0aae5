/*
 * Reports the TagCode of a dynamic deletion; release drops the parsed reply held in json.
 */
package com.galmeto.meshow.net.parser;

/**
 * Reads a dynamic deletion's TagCode.
 */
public final class DeleteDynamicParser extends BaseResponseParser {

    @Override
    public final int parse(String text) {
        return parseTagCode(text);
    }

    public final void release() {
        json = null;
    }
}
