/*
 * Builds a titled list of SectionItem entries from a composition reply: when the TagCode is 0,
 * parse reads title and then turns each cataList entry into a SectionItem appended to items.
 */
package com.galmeto.meshow.http.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.meshow.http.bean.SectionItem;
import com.galmeto.meshow.net.parser.BaseResponseParser;

/**
 * Parses a section's composition: title and cataList of {cataId, title}.
 */
public final class CatalogueCompositionParser extends BaseResponseParser {

    private String title;

    private ArrayList items = new ArrayList();

    @Override
    public final int parse(String text) {
        int code = parseTagCode(text);
        if (code == 0) {
            try {
                // Set before the loop, so a failure in cataList still leaves the title; items
                // parsed before the failing entry also stay in the list.
                title = getString("title");
                JSONArray array = getArray("cataList");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    SectionItem section = new SectionItem();
                    section.setCataId(getInt(item, "cataId"));
                    section.setTitle(getString(item, "title"));
                    items.add(section);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return code;
    }

    public final String getTitle() {
        return title;
    }

    public final ArrayList getItems() {
        return items;
    }

    /**
     * Named clear here, but it does the same as the other parsers' release: it swaps in a new list
     * and drops json.
     */
    public final void clear() {
        items = new ArrayList();
        json = null;
    }
}
