/*
 * Builds one DynamicItem from each newsList entry through readDynamic and appends it to list.
 * total comes from the reply, so it can differ from the list's size.
 */
package com.galmeto.meshow.net.parser;

import java.util.ArrayList;

import org.json.JSONArray;

import com.galmeto.meshow.model.DynamicItem;

/**
 * Parses a page of dynamics: total and newsList (the dynamic keys of
 * BaseResponseParser.readDynamic).
 */
public final class DynamicListParser extends BaseResponseParser {

    /**
     * Public and set only by a successful parse; no getter reads it.
     */
    public int total;

    private ArrayList list = new ArrayList();

    @Override
    public final int parse(String text) {
        int code = parseTagCode(text);
        if (code == 0) {
            try {
                total = getInt("total");
                JSONArray array = getArray("newsList");
                for (int i = 0; i < array.length(); i++) {
                    DynamicItem item = new DynamicItem();
                    readDynamic(array.getJSONObject(i), item);
                    list.add(item);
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
     * Needed before reusing the instance, because parse appends to list.
     */
    public final void release() {
        list = new ArrayList();
        json = null;
    }
}
