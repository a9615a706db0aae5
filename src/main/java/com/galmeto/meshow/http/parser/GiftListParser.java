/*
 * Converts a gift rank reply into GiftRankItem objects: when the TagCode is 0, parse walks
 * giftList, copies the sender's and the gift's fields into one item per entry, and appends it to
 * gifts. The class is not final, but parse is.
 */
package com.galmeto.meshow.http.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.meshow.model.GiftRankItem;
import com.galmeto.meshow.net.parser.BaseResponseParser;

/**
 * Parses a gift rank (week stars): giftList of GiftRankItem, icons joined to pathPrefix.
 */
public class GiftListParser extends BaseResponseParser {

    /**
     * Holds items from every successful parse until release swaps in a new list.
     */
    private ArrayList gifts = new ArrayList();

    @Override
    public final int parse(String text) {
        int code = parseTagCode(text);
        if (code == 0) {
            try {
                String pathPrefix = getString("pathPrefix");
                JSONArray array = getArray("giftList");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    GiftRankItem gift = new GiftRankItem();
                    gift.setUserId(getLong(item, "userId"));
                    // The reply's nickname key fills the userName field.
                    gift.setUserName(getString(item, "nickname"));
                    gift.setRichLevel(getInt(item, "richLevel"));
                    gift.setActorLevel(getInt(item, "actorLevel"));
                    gift.setGiftName(getString(item, "giftName"));
                    // giftIcon is optional; the URL is pathPrefix plus the icon path, with nothing
                    // inserted between them.
                    if (item.has("giftIcon"))
                        gift.setGiftIconUrl(pathPrefix + getString(item, "giftIcon"));
                    gift.setGiftLevel(getInt(item, "giftLevel"));
                    gift.setWeekRank(getInt(item, "weekRank"));
                    gift.setGiftCount(getInt(item, "giftCount"));
                    gift.setSecondCount(getInt(item, "secondCount"));
                    gifts.add(gift);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return code;
    }

    public final ArrayList getGifts() {
        return gifts;
    }

    public final void release() {
        gifts = new ArrayList();
        json = null;
    }
}
