/*
 * Turns a JSON object whose "coupons" member holds an array of coupon objects into a list of maps,
 * one map per coupon. parseCoupons fetches the member as text through optString and re-parses it
 * as an array. It copies couponId, cnt and rate (stored under "rechargeValue") and converts "et"
 * into "couponValid". Any parse or cast failure ends the work silently, and the maps built up to
 * that point are returned.
 */
package com.galmeto.meshow.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CouponParser {
    // Milliseconds to whole days, counting the started day.
    private static long toDayIndex(long value) {
        // Integer division drops the partial day before the one is added: 90,000,000 ms gives 1 +
        // 1 = 2, exactly 86,400,000 also gives 2, and 1 ms gives 1.
        long dayIndex = 0L;
        try {
            dayIndex = (value / 86400000L) + 1;
        } catch (Exception e) {
            // do nothing
        }
        return dayIndex;
    }

    /**
     * Returns null when the key is absent or getString throws, so callers must handle null;
     * parseCoupons does this with TextUtils.isEmpty, which treats null and "" alike.
     */
    private static String optString(String key, JSONObject object) {
        String value = null;
        if (object.has(key)) {
            try {
                value = object.getString(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    public static List parseCoupons(String coupons) {
        List list = new ArrayList();
        try {
            JSONObject obj = new JSONObject(coupons);
            String couponList = optString("coupons", obj);
            if (!TextUtils.isEmpty(couponList)) {
                JSONArray arrays = new JSONArray(couponList);
                int length = arrays.length();
                for (int i = 0; i < length; i++) {
                    // A non-object element throws here, and the outer catch stops the loop while
                    // keeping the earlier maps.
                    JSONObject coupon = (JSONObject) arrays.get(i);
                    Map map = new HashMap();
                    // A missing key leaves that entry out of the map, and the map is still added
                    // to the list, even when it is empty.
                    if (coupon.has("couponId")) {
                        map.put("couponId", coupon.getInt("couponId"));
                    }
                    if (coupon.has("et")) {
                        long et = coupon.getLong("et");
                        // Zero is stored unchanged as a Long 0 rather than converted, which would
                        // give 1, so callers can tell it apart from a real day count.
                        if (et == 0L) {
                            map.put("couponValid", et);
                        } else {
                            map.put("couponValid", toDayIndex(et));
                        }
                    }
                    if (coupon.has("cnt")) {
                        map.put("cnt", coupon.getInt("cnt"));
                    }
                    if (coupon.has("rate")) {
                        map.put("rechargeValue", coupon.getInt("rate"));
                    }

                    list.add(map);
                }
            }
        } catch (Exception e) {
            // do nothing
        }

        return list;
    }
};
