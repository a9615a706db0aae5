/*
 * Turns the price list of a success reply into MedalPrice entries, with months as an int and price
 * as a long. The entries are kept in a list that getPrices returns and release replaces with an
 * empty one.
 */
package com.galmeto.meshow.http.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.meshow.net.parser.BaseResponseParser;
import com.galmeto.meshow.net.parser.MedalPrice;

/**
 * Parses the VIP prices: priceList of {months, price}.
 */
public final class VipPriceParser extends BaseResponseParser {

    private ArrayList prices = new ArrayList();

    @Override
    public final int parse(String text) {
        int code = parseTagCode(text);
        if (code == 0) {
            try {
                JSONArray array = getArray("priceList");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    prices.add(new MedalPrice(getInt(item, "months"), getLong(item, "price")));
                }
            } catch (Exception e) {
                // A bad entry stops the loop; the earlier prices remain and the TagCode is still
                // returned.
                e.printStackTrace();
            }
        }
        return code;
    }

    public final ArrayList getPrices() {
        return prices;
    }

    public final void release() {
        prices = new ArrayList();
        json = null;
    }
}
