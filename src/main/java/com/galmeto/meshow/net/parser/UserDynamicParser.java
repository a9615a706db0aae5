package com.galmeto.meshow.net.parser;

import org.json.JSONObject;

/**
 * Keeps a user's dynamics reply as JSON (newsList of the room's news messages) for the room,
 * which builds its own messages from it.
 */
public final class UserDynamicParser extends BaseResponseParser {

    private JSONObject result;

    @Override
    public final int parse(String text) {
        int code = parseTagCode(text);
        if (code == 0)
            result = json;
        return code;
    }

    public final JSONObject getResult() {
        return result;
    }

    public final void release() {
        json = null;
    }
}
