/*
 * Keeps the user's money as the reply's text, read only when the TagCode is 0; finish drops the
 * parsed reply held in json.
 */
package com.galmeto.meshow.net.parser;

/**
 * Parses the user's money: money (text).
 */
public final class MoneyInfo extends BaseResponseParser {

    private String balance;

    @Override
    public final int parse(String text) {
        int code = parseTagCode(text);
        if (code == 0) {
            balance = getString("money");
        }
        return code;
    }

    public final String getBalance() {
        return balance;
    }

    public final void finish() {
        json = null;
    }
}
