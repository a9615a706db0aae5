package com.galmeto.meshow.net.parser;

/**
 * Reads only the reply's TagCode. release, finish and clear are the names its callers use to drop
 * the reply.
 */
public final class CommonResult extends BaseResponseParser {

    @Override
    public final int parse(String text) {
        return parseTagCode(text);
    }

    public final void release() {
        json = null;
    }

    public final void finish() {
        json = null;
    }

    public final void clear() {
        json = null;
    }
}
