/*
 * Reads each prop of a success reply into an IdentityItem and keeps them in a list that getProps
 * returns. release replaces the list, so a list handed out earlier keeps its items.
 */
package com.galmeto.meshow.http.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.meshow.model.IdentityItem;
import com.galmeto.meshow.net.parser.BaseResponseParser;

/**
 * Parses the user's props: propList of {propId, propName, leftDays}.
 */
public final class PropsParser extends BaseResponseParser {

    private ArrayList props = new ArrayList();

    @Override
    public final int parse(String text) {
        int code = parseTagCode(text);
        if (code == 0) {
            try {
                JSONArray array = getArray("propList");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    // IdentityItem is reused as the prop holder: propName goes into its title and
                    // leftDays into its last day.
                    IdentityItem prop = new IdentityItem();
                    prop.setPropId(getInt(item, "propId"));
                    prop.setTitle(getString(item, "propName"));
                    prop.setPropLastDay(getInt(item, "leftDays"));
                    props.add(prop);
                }
            } catch (Exception e) {
                // A failure is only printed; the items read before it stay in the list, and the
                // TagCode is still returned.
                e.printStackTrace();
            }
        }
        return code;
    }

    public final ArrayList getProps() {
        return props;
    }

    public final void release() {
        props = new ArrayList();
        json = null;
    }
}
