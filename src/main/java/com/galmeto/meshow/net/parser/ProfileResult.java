/*
 * Maps each clientList entry onto an ActivityInfo, so open-platform clients can be shown like
 * activities. clientId becomes the id, icon the image, url the link and type the action type.
 */
package com.galmeto.meshow.net.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.meshow.model.ActivityInfo;

/**
 * Parses the open platform's client list: clientList of {clientId, icon, url, type} as
 * ActivityInfo (id, image, link, action type).
 */
public final class ProfileResult extends BaseResponseParser {

    /**
     * Final and never cleared. Each parse appends to it, so using one instance per reply keeps the
     * list to that reply.
     */
    private final ArrayList list = new ArrayList();

    @Override
    public final int parse(String text) {
        int code = parseTagCode(text);
        if (code == 0) {
            try {
                JSONArray array = getArray("clientList");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    ActivityInfo client = new ActivityInfo();
                    client.setId(getLong(item, "clientId"));
                    client.setImageUrl(getString(item, "icon"));
                    client.setLink(getString(item, "url"));
                    client.setActionType(getInt(item, "type"));
                    list.add(client);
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
}
