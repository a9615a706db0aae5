/*
 * Reads the reply's result code and, only on code 0, builds one ActivityPreview per previewList
 * entry into a list the caller takes with getList. The code is returned whatever happens while
 * reading the list, and release resets the parser for reuse.
 */
package com.galmeto.meshow.http.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.meshow.model.ActivityPreview;
import com.galmeto.meshow.net.parser.BaseResponseParser;

/**
 * Parses the live previews: previewList of {userId, nickname, title, portrait_path_128, startTime,
 * state (1 live now), roomMode, subscribed} as ActivityPreview (duration and startTime both hold
 * the start time, level the state).
 */
public final class ActPreviewParser extends BaseResponseParser {

    /**
     * Grows across parse calls; only release empties it.
     */
    private ArrayList list = new ArrayList();

    @Override
    public final int parse(String text) {
        int code = parseTagCode(text);
        if (code == 0) {
            try {
                // Read once and prefixed to each entry's portrait path.
                String pathPrefix = getString("pathPrefix");
                JSONArray array = getArray("previewList");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    ActivityPreview preview = new ActivityPreview();
                    preview.setUserId(getLong(item, "userId"));
                    preview.setNickname(getString(item, "nickname"));
                    preview.setTitle(getString(item, "title"));
                    // Without the key the avatar stays unset rather than becoming the bare prefix.
                    if (item.has("portrait_path_128"))
                        preview.setAvatar(pathPrefix + getString(item, "portrait_path_128"));
                    preview.setStartTime(getLong(item, "startTime"));
                    preview.setDuration(getLong(item, "startTime"));
                    preview.setLevel(getInt(item, "state"));
                    preview.setRoomMode(getInt(item, "roomMode"));
                    preview.setSubscribed(getInt(item, "subscribed") == 1);
                    list.add(preview);
                }
            } catch (Exception e) {
                // Any failure stops at that entry: earlier previews stay in the list and the code
                // is still returned.
                e.printStackTrace();
            }
        }
        return code;
    }

    public final ArrayList getList() {
        return list;
    }

    public final void release() {
        // A new list is made instead of clearing, so a list already handed out by getList keeps
        // its entries.
        list = new ArrayList();
        // Drops the JSON held by BaseResponseParser from the last parse.
        json = null;
    }
}
