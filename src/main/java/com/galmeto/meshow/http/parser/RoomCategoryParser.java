/*
 * Reads the category list of a success reply into ColumnItems and keeps the version string beside
 * them. Each parse appends to the current list, and release gives a new empty one.
 */
package com.galmeto.meshow.http.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.meshow.model.ColumnItem;
import com.galmeto.meshow.net.parser.BaseResponseParser;

/**
 * Parses the room categories: version and categoryList of {cataId, name} as ColumnItems.
 */
public final class RoomCategoryParser extends BaseResponseParser {

    /**
     * Stays null until a reply with TagCode 0 has been parsed.
     */
    private String version;

    private ArrayList categories = new ArrayList();

    @Override
    public final int parse(String text) {
        int code = parseTagCode(text);
        if (code == 0) {
            try {
                // The version is read before the list, so a failure inside the loop leaves the
                // version set and the categories partial; the exception is only printed.
                version = getString("version");
                JSONArray array = getArray("categoryList");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    ColumnItem category = new ColumnItem();
                    category.setColumnId(getInt(item, "cataId"));
                    category.setTitle(getString(item, "name"));
                    categories.add(category);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return code;
    }

    public final String getVersion() {
        return version;
    }

    public final ArrayList getCategories() {
        return categories;
    }

    public final void release() {
        categories = new ArrayList();
        json = null;
    }
}
