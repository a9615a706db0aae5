/*
 * Keeps the recharge offer reply's status, and its data as raw JSON text for another reader; both
 * fields are updated only when the TagCode is 0.
 */
package com.galmeto.meshow.http.parser;

import com.galmeto.meshow.net.parser.BaseResponseParser;

/**
 * Parses the recharge offers: status and data (the offers as JSON text).
 */
public final class FillPreferentialParser extends BaseResponseParser {

    private int status;

    private String data;

    @Override
    public final int parse(String text) {
        int code = parseTagCode(text);
        if (code == 0) {
            status = getInt("status");
            // Taken as a string, not parsed into objects here.
            data = getString("data");
        }
        return code;
    }

    public final int getStatus() {
        return status;
    }

    public final String getData() {
        return data;
    }

    public final void release() {
        json = null;
    }
}
