/*
 * Reads the reward choices for a dynamic. As a side effect, it first stores the price of one
 * reward in the UserSession singleton, then reads the list.
 */
package com.galmeto.meshow.net.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.model.RewardItem;

/**
 * Parses the reward amounts a dynamic can be given: rewardList of {count, desc}, and the rewardPrice of one.
 */
public final class RewardListParser extends BaseResponseParser {

    private ArrayList list = new ArrayList();

    @Override
    public final int parse(String text) {
        int code = parseTagCode(text);
        if (code == 0) {
            try {
                // Read first, so a reply whose rewardPrice cannot be read yields no reward items.
                UserSession.getInstance().setRewardPrice(getInt("rewardPrice"));
                JSONArray array = getArray("rewardList");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    list.add(new RewardItem(getInt(item, "count"), getString(item, "desc")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return code;
    }

    /**
     * The size of the parsed list, not a count sent in the reply; it is zero after release.
     */
    public final int getTotal() {
        return list.size();
    }

    public final ArrayList getList() {
        return list;
    }

    public final void release() {
        list = new ArrayList();
        json = null;
    }
}
