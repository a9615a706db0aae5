/*
 * Reads the balance left after a medal purchase when the TagCode is 0; otherwise getBalance keeps
 * its previous value, which is 0 on a fresh instance.
 */
package com.galmeto.meshow.http.parser;

import com.galmeto.meshow.net.parser.BaseResponseParser;

/**
 * Parses a medal purchase: balance, the user's money after it.
 */
public final class FamilyMedalParser extends BaseResponseParser {

    private long balance;

    @Override
    public final int parse(String text) {
        int code = parseTagCode(text);
        if (code == 0)
            balance = getLong("balance");
        return code;
    }

    public final long getBalance() {
        return balance;
    }

    public final void release() {
        json = null;
    }
}
