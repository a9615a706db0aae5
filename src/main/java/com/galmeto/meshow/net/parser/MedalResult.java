package com.galmeto.meshow.net.parser;

/**
 * Parses a card recharge: count (the user's new money) and code (the card's state).
 */
public final class MedalResult extends BaseResponseParser {

    private long count;

    private int code;

    @Override
    public final int parse(String text) {
        int code = parseTagCode(text);
        if (code == 0) {
            count = getLong("count");
            this.code = getInt("code");
        }
        return code;
    }

    public final long getCount() {
        return count;
    }

    public final int getCode() {
        return code;
    }

    public final void finish() {
        json = null;
    }
}
