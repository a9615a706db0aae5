/*
 * Reads a guest login reply: when the TagCode is 0, parse takes the id, token and first-login
 * flag, then hands the same text to a NameCardParser to build the guest's UserCardInfo.
 */
package com.galmeto.meshow.http.parser;

import com.galmeto.meshow.model.UserCardInfo;
import com.galmeto.meshow.net.parser.BaseResponseParser;
import com.galmeto.meshow.net.parser.NameCardParser;

/**
 * Parses the guest login reply: userId, token, firstLogin and the guest's card (NameCardParser
 * keys).
 */
public final class GuestUserParser extends BaseResponseParser {

    private long userId;

    private String token;

    private boolean firstLogin;

    private UserCardInfo userInfo;

    @Override
    public final int parse(String text) {
        int code = parseTagCode(text);
        if (code == 0) {
            userId = getLong("userId");
            token = getString("token");
            firstLogin = getBoolean("firstLogin");
            // A fresh NameCardParser parses the full reply text a second time; its getRoomInfo
            // result becomes userInfo.
            NameCardParser card = new NameCardParser();
            card.parse(text);
            userInfo = card.getRoomInfo();
        }
        return code;
    }

    public final long getUserId() {
        return userId;
    }

    public final String getToken() {
        return token;
    }

    public final UserCardInfo getUserInfo() {
        return userInfo;
    }

    public final boolean isFirstLogin() {
        return firstLogin;
    }

    public final void clear() {
        json = null;
    }
}
