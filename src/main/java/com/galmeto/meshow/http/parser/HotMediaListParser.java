package com.galmeto.meshow.http.parser;

import java.util.ArrayList;

import org.json.JSONArray;

import com.galmeto.meshow.model.DynamicItem;
import com.galmeto.meshow.net.parser.BaseResponseParser;

/**
 * Parses a page of hot media: newsList of dynamics (the keys of BaseResponseParser.readDynamic).
 * The list is handed on as it is, so release keeps it.
 */
public final class HotMediaListParser extends BaseResponseParser {

    private final ArrayList list = new ArrayList();

    @Override
    public final int parse(String text) {
        int code = parseTagCode(text);
        if (code == 0) {
            try {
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

    public final void release() {
        json = null;
    }
}
