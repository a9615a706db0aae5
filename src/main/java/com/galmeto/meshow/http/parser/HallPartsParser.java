/*
 * Lists the hall's parts as RoomPart objects: when the TagCode is 0, parse turns each partList
 * entry into a RoomPart with its id and name and appends it to list.
 */
package com.galmeto.meshow.http.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.meshow.model.RoomPart;
import com.galmeto.meshow.net.parser.BaseResponseParser;

/**
 * Parses the hall's parts: partList of {partId, name}.
 */
public final class HallPartsParser extends BaseResponseParser {

    /**
     * Appended to on each successful parse and replaced, not cleared, by release, so a list
     * already handed out keeps its parts.
     */
    private ArrayList list = new ArrayList();

    @Override
    public final int parse(String text) {
        int code = parseTagCode(text);
        if (code == 0) {
            try {
                JSONArray array = getArray("partList");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    RoomPart part = new RoomPart();
                    // partId is read as a long.
                    part.setId(getLong(item, "partId"));
                    part.setName(getString(item, "name"));
                    list.add(part);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return code;
    }

    public final ArrayList getList() {
        return list;
    }

    public final void release() {
        list = new ArrayList();
        json = null;
    }
}
