package com.galmeto.meshow.net.parser;

/**
 * Parses a dynamic publication: count (the user's dynamics) and latest (the newest dynamic's id;
 * the last one known when the reply has none).
 */
public final class DynamicNewsParser extends BaseResponseParser {

    private int count;

    private long latest;

    public DynamicNewsParser(long last) {
        latest = last;
    }

    @Override
    public final int parse(String text) {
        int code = parseTagCode(text);
        if (code == 0) {
            count = getInt("count");
            if (json.has("latest"))
                latest = getLong("latest");
        }
        return code;
    }

    public final int getCount() {
        return count;
    }

    public final long getLatest() {
        return latest;
    }
}
