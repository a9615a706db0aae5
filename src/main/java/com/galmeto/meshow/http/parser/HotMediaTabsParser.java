/*
 * Reads the hot media tabs into ColumnItem objects, one per tabList entry in reply order, when the
 * TagCode is 0.
 */
package com.galmeto.meshow.http.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.meshow.model.ColumnItem;
import com.galmeto.meshow.net.parser.BaseResponseParser;

/**
 * Parses the hot media tabs: tabList of {tagId, title} as ColumnItems.
 */
public final class HotMediaTabsParser extends BaseResponseParser {

    /**
     * There is no release here, so tabs grows with every successful parse on the same instance.
     */
    private ArrayList tabs = new ArrayList();

    @Override
    public final int parse(String text) {
        int code = parseTagCode(text);
        if (code == 0) {
            try {
                JSONArray array = getArray("tabList");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    ColumnItem tab = new ColumnItem();
                    // The tab's tagId is stored in the ColumnItem's column id, so it travels under
                    // that field.
                    tab.setColumnId(getInt(item, "tagId"));
                    tab.setTitle(getString(item, "title"));
                    tabs.add(tab);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return code;
    }

    public final ArrayList getTabs() {
        return tabs;
    }
}
