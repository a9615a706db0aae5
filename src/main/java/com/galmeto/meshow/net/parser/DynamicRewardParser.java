package com.galmeto.meshow.net.parser;

/**
 * Parses a reward on a dynamic: count (users who rewarded it) and total (its reward money).
 */
public final class DynamicRewardParser extends BaseResponseParser {

    private int count;

    private int total;

    @Override
    public final int parse(String text) {
        int code = parseTagCode(text);
        if (code == 0) {
            count = getInt("count");
            total = getInt("total");
        }
        return code;
    }

    public final int getCount() {
        return count;
    }

    public final int getTotal() {
        return total;
    }
}
