/*
 * Collects a match and its rounds into one mixed list. The match's MatchInfo comes first when the
 * reply has one, then one MatchTitle for each periodList entry in reply order. Callers must tell
 * the two apart by type.
 */
package com.galmeto.meshow.net.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.meshow.match.MatchInfo;
import com.galmeto.meshow.model.MatchTitle;

/**
 * Parses a match's rounds: periodList of {matchId, title, state, startTime, endTime,
 * promotionCount}, after the match itself (matchInfo {title, content, imageUrl, startTime, endTime}).
 */
public final class MatchSpecInfoParser extends BaseResponseParser {

    /**
     * For example, matchInfo plus three periods gives four entries, with a MatchInfo at index 0.
     * The same reply without matchInfo gives three MatchTitle entries.
     */
    private ArrayList result = new ArrayList();

    @Override
    public final int parse(String text) {
        int code = parseTagCode(text);
        if (code == 0) {
            try {
                // optJSONObject gives null when matchInfo is absent or is not an object, so such a
                // reply still yields its rounds.
                JSONObject info = json.optJSONObject("matchInfo");
                if (info != null) {
                    MatchInfo match = new MatchInfo();
                    match.setTitle(getString(info, "title"));
                    match.setContent(getString(info, "content"));
                    match.setImageUrl(getString(info, "imageUrl"));
                    match.setStartTime(getLong(info, "startTime"));
                    match.setEndTime(getLong(info, "endTime"));
                    result.add(match);
                }
                JSONArray array = getArray("periodList");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    MatchTitle title = new MatchTitle();
                    title.setMatchId(getLong(item, "matchId"));
                    title.setTitle(getString(item, "title"));
                    title.setState(getInt(item, "state"));
                    title.setStartTime(getLong(item, "startTime"));
                    title.setEndTime(getLong(item, "endTime"));
                    title.setPromotionCount(getInt(item, "promotionCount"));
                    result.add(title);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return code;
    }

    public final ArrayList getResult() {
        return result;
    }

    /**
     * Only json is dropped. result keeps its entries, so a second parse on this instance appends
     * to them.
     */
    public final void release() {
        json = null;
    }
}
