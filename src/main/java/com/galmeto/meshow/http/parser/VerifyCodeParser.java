/*
 * Reads a phone code login reply into fields the caller fetches afterwards. Unlike the
 * registration parsers it writes nothing to the session, so storing the token and user id is left
 * to the caller.
 */
package com.galmeto.meshow.http.parser;

import com.galmeto.meshow.model.UserCardInfo;
import com.galmeto.meshow.net.parser.BaseResponseParser;
import com.galmeto.meshow.net.parser.NameCardParser;

/**
 * Parses the phone code login: userId, token, nickname, firstLogin and the user's card
 * (NameCardParser keys).
 */
public final class VerifyCodeParser extends BaseResponseParser {

    private long userId;

    private String token;

    private String nickname;

    private boolean firstLogin;

    private UserCardInfo userInfo;

    @Override
    public final int parse(String text) {
        int code = parseTagCode(text);
        // There is no try block here, so an exception from a getter leaves the later fields unset
        // and propagates out of parse.
        if (code == 0) {
            userId = getLong("userId");
            token = getString("token");
            nickname = getString("nickname");
            firstLogin = getBoolean("firstLogin");
            // A separate NameCardParser reads the same text again for the card fields.
            NameCardParser card = new NameCardParser();
            card.parse(text);
            userInfo = card.getRoomInfo();
        }
        return code;
    }

    public final UserCardInfo getUserInfo() {
        return userInfo;
    }

    public final String getToken() {
        return token;
    }

    public final long getUserId() {
        return userId;
    }

    public final String getNickname() {
        return nickname;
    }

    public final boolean isFirstLogin() {
        return firstLogin;
    }

    public final void release() {
        json = null;
    }
}
