package com.galmeto.meshow.http.parser;

import com.galmeto.meshow.net.parser.BaseResponseParser;
import com.galmeto.meshow.net.parser.CatalogueData;

/**
 * Parses a catalogue page into the CatalogueData getData gives (before or after parse): roomTotal,
 * roomList of RoomInfo and title.
 */
public final class CatalogueParser extends BaseResponseParser {

    private final CatalogueData data = new CatalogueData();

    @Override
    public final int parse(String text) {
        int code = parseTagCode(text);
        if (code == 0) {
            try {
                data.setSize(getLong("roomTotal"));
                data.setItems(readRooms("roomList"));
                data.setUrl(getString("title"));
                data.setName(getString("title"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return code;
    }

    public final CatalogueData getData() {
        return data;
    }

    public final void clear() {
        json = null;
    }
}
