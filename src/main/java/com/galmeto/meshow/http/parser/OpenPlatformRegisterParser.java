/*
 * Reads the reply to a registration through another platform: the token, the new user's card from
 * a second parse by NameCardParser, whether the area changed, and the recommended rooms with their
 * total.
 */
package com.galmeto.meshow.http.parser;

import java.util.ArrayList;

import com.galmeto.meshow.model.UserCardInfo;
import com.galmeto.meshow.net.parser.BaseResponseParser;
import com.galmeto.meshow.net.parser.NameCardParser;

/**
 * Parses a registration through another platform: token, area, the new user's card
 * (NameCardParser keys) and the recommended rooms (roomTotal, roomList); hasNotice tells that the
 * area changed.
 */
public final class OpenPlatformRegisterParser extends BaseResponseParser {

    private String token;

    private UserCardInfo userInfo;

    private int count;

    private ArrayList list = new ArrayList();

    private boolean areaChanged;

    @Override
    public final int parse(String text) {
        int code = parseTagCode(text);
        if (code == 0) {
            // The steps run in order inside one try; a failure stops the rest, leaving later
            // fields with their earlier values.
            try {
                token = getString("token");
                NameCardParser card = new NameCardParser();
                card.parse(text);
                userInfo = card.getRoomInfo();
                // readArea from the base class yields the flag that hasNotice returns.
                areaChanged = readArea();
                count = getInt("roomTotal");
                // Replaces list with the one readRooms builds instead of appending, so each
                // successful parse holds only its own rooms.
                list = readRooms("roomList");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return code;
    }

    public final UserCardInfo getUserInfo() {
        return userInfo;
    }

    public final String getToken() {
        return token;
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
