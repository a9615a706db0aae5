/*
 * Turns a banner reply into ActivityInfo objects: when the TagCode is 0, parse walks activityList
 * and appends one banner per entry, which getList exposes; release drops the list and the base
 * class's json field.
 */
package com.galmeto.meshow.http.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.meshow.model.ActivityInfo;
import com.galmeto.meshow.net.parser.BaseResponseParser;

/**
 * Parses the activity banners: activityList of {actId, imageUrl, link, actionType}, images joined
 * to pathPrefix.
 */
public final class ActivityListParser extends BaseResponseParser {

    /**
     * Grows across calls: parse appends without clearing, so parsing twice on one instance yields
     * both replies' banners.
     */
    private ArrayList list = new ArrayList();

    @Override
    public final int parse(String text) {
        int code = parseTagCode(text);
        if (code == 0) {
            try {
                String pathPrefix = getString("pathPrefix");
                JSONArray array = getArray("activityList");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    ActivityInfo activity = new ActivityInfo();
                    activity.setId(getLong(item, "actId"));
                    // Plain concatenation with no separator added: pathPrefix "/img/" and imageUrl
                    // "a.png" give "/img/a.png".
                    activity.setImageUrl(pathPrefix + getString(item, "imageUrl"));
                    activity.setLink(getString(item, "link"));
                    activity.setActionType(getInt(item, "actionType"));
                    list.add(activity);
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

    /**
     * Swaps in a new list rather than clearing the old one, so a list already taken from getList
     * keeps its items.
     */
    public final void release() {
        list = new ArrayList();
        json = null;
    }
}
