package com.galmeto.meshow.net.parser;

/**
 * Parses whether the user keeps a room as favourite: flag (1 yes).
 */
public final class RoomFlagResult extends BaseResponseParser {

    private int flag;

    @Override
    public final int parse(String text) {
        int code = parseTagCode(text);
        if (code == 0) {
            flag = getInt("flag");
        }
        return code;
    }

    public final int getFlag() {
        return flag;
    }

    public final void finish() {
        json = null;
    }
}
