/*
 * Turns a success reply into ProductionItems held in a final list, with the total kept apart from
 * it. Fields are read only when the TagCode is 0, and callers read them back afterwards through
 * getTotal and getList.
 */
package com.galmeto.meshow.http.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.meshow.model.ProductionItem;
import com.galmeto.meshow.net.parser.BaseResponseParser;

/**
 * Parses a room's recorded shows: total and productionList of {id, title, info, thumb, url,
 * state}, thumbnails joined to pathPrefix.
 */
public final class ProductionListResult extends BaseResponseParser {

    private int total;

    /**
     * This list is never replaced or cleared, so a second parse on the same instance appends to
     * the items of the first.
     */
    private final ArrayList list = new ArrayList();

    @Override
    public final int parse(String text) {
        int code = parseTagCode(text);
        if (code == 0) {
            try {
                // The total is read first, so if the list below fails midway the total still holds
                // while the list is partial; the error is printed and the code returned unchanged.
                total = getInt("total");
                String pathPrefix = getString("pathPrefix");
                JSONArray array = getArray("productionList");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    ProductionItem production = new ProductionItem();
                    production.setId(getLong(item, "id"));
                    production.setTitle(getString(item, "title"));
                    production.setInfo(getString(item, "info"));
                    // Without a thumb key the item keeps whatever thumb URL ProductionItem starts
                    // with; with prefix P and thumb t it gets P followed by t.
                    if (item.has("thumb"))
                        production.setThumbUrl(pathPrefix + getString(item, "thumb"));
                    production.setUrl(getString(item, "url"));
                    production.setState(getInt(item, "state"));
                    list.add(production);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return code;
    }

    public final int getTotal() {
        return total;
    }

    public final ArrayList getList() {
        return list;
    }
}
