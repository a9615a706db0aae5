/*
 * Keeps the result text of a carrier order reply, read only when the TagCode is 0; finish drops
 * the parsed reply held in json.
 */
package com.galmeto.meshow.net.parser;

/**
 * Parses a carrier order: result.
 */
public final class UnionOrderInfo extends BaseResponseParser {

    private String result;

    @Override
    public final int parse(String text) {
        int code = parseTagCode(text);
        if (code == 0) {
            result = getString("result");
        }
        return code;
    }

    public final String getResult() {
        return result;
    }

    public final void finish() {
        json = null;
    }
}
