/*
 * Reads a quick-registration reply into the account fields and a page of rooms. parse fills them
 * only when the TagCode is 0, and it reads them in key order. If one key fails, the fields read
 * before it stay set and the later ones keep their old values.
 */
package com.galmeto.meshow.net.parser;

import java.util.ArrayList;

/**
 * Parses the quick registration reply: token, userId, nickname and the first page of rooms
 * (roomTotal, page, roomList).
 */
public final class CategoryResult extends BaseResponseParser {

    private String token;

    private long userId;

    private String nickname;

    private int total;

    private String page;

    private ArrayList rooms = new ArrayList();

    @Override
    public final int parse(String text) {
        int code = parseTagCode(text);
        if (code == 0) {
            try {
                token = getString("token");
                userId = getLong("userId");
                nickname = getString("nickname");
                total = getInt("roomTotal");
                page = getString("page");
                // Replaces the list rather than adding to it, so after each successful parse it
                // holds only that reply's rooms.
                rooms = readRooms("roomList");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return code;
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

    public final int getTotal() {
        return total;
    }

    public final String getPage() {
        return page;
    }

    public final ArrayList getRooms() {
        return rooms;
    }

    /**
     * After this, getRooms gives an empty list, not null.
     */
    public final void release() {
        rooms = new ArrayList();
        json = null;
    }
}
