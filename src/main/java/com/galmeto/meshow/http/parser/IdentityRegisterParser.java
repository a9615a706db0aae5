package com.galmeto.meshow.http.parser;

import com.galmeto.meshow.net.parser.BaseResponseParser;

/**
 * Parses the identity registration reply: isRegistered (1 when the identity is now an account).
 * The flag is shared until reset().
 */
public final class IdentityRegisterParser extends BaseResponseParser {

    private static boolean registered;

    @Override
    public final int parse(String text) {
        int code = parseTagCode(text);
        if (code == 0)
            registered = getBoolean("isRegistered");
        return code;
    }

    public final boolean isRegistered() {
        return registered;
    }

    public static void reset() {
        registered = false;
    }
}
