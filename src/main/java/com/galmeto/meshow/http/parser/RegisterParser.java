package com.galmeto.meshow.http.parser;

import java.util.ArrayList;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.net.parser.BaseResponseParser;
import com.galmeto.meshow.net.parser.NameCardParser;

/**
 * Parses an account registration: userId, token, area, the new user's card (NameCardParser keys)
 * and the recommended rooms (roomTotal, roomList). On success the user, token and password go into
 * the session (the handler stores the account); hasNotice tells that the area changed.
 */
public final class RegisterParser extends BaseResponseParser {

    private final String password;

    private int count;

    private ArrayList list = new ArrayList();

    private boolean areaChanged;

    public RegisterParser(String account, String password) {
        this.password = password;
    }

    @Override
    public final int parse(String text) {
        int code = parseTagCode(text);
        if (code == 0) {
            try {
                UserSession session = UserSession.getInstance();
                NameCardParser card = new NameCardParser();
                card.parse(text);
                if (card.getRoomInfo() != null)
                    session.setUserInfo(card.getRoomInfo());
                session.setUserId(getLong("userId"));
                session.setToken(getString("token"));
                session.setPassword(password);
                areaChanged = readArea();
                count = getInt("roomTotal");
                list = readRooms("roomList");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return code;
    }

    public final int getCount() {
        return count;
    }

    public final ArrayList getList() {
        return list;
    }

    public final boolean hasNotice() {
        return areaChanged;
    }

    public final void release() {
        list = new ArrayList();
        json = null;
    }
}
