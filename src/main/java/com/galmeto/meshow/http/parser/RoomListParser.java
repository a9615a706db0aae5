package com.galmeto.meshow.http.parser;

import java.util.ArrayList;

import com.galmeto.meshow.net.parser.BaseResponseParser;

/**
 * Parses a page of rooms (ranks, search, recommendations, hall parts, viewed rooms, province,
 * family and managed rooms, fans and follows): roomTotal and roomList of RoomInfo.
 */
public class RoomListParser extends BaseResponseParser {

    private int total;

    private ArrayList rooms = new ArrayList();

    @Override
    public final int parse(String text) {
        int code = parseTagCode(text);
        if (code == 0) {
            try {
                total = getInt("roomTotal");
                rooms = readRooms("roomList");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return code;
    }

    public int getTotal() {
        return total;
    }

    public final ArrayList getRooms() {
        return rooms;
    }

    public final ArrayList getList() {
        return rooms;
    }

    public final void release() {
        rooms = new ArrayList();
        json = null;
    }
}
