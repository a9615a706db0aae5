package com.galmeto.meshow.net.parser;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the accounts bound to the user: bindList of {type, account} (type 1 QQ, 2 Weibo, -4
 * phone), given as a map from type to account.
 */
public final class BindAccountResult extends BaseResponseParser {

    private final HashMap<Integer, String> bindings = new HashMap<Integer, String>();

    @Override
    public final int parse(String text) {
        int code = parseTagCode(text);
        if (code == 0) {
            try {
                JSONArray array = getArray("bindList");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    bindings.put(Integer.valueOf(getInt(item, "type")), getString(item, "account"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return code;
    }

    public final HashMap<Integer, String> getBindings() {
        return bindings;
    }

    public final void finish() {
        json = null;
    }
}
