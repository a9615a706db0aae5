/*
 * Builds the member list of a family rank: when the TagCode is 0, parse reads extraInfo and
 * pathPrefix, then turns each rankList entry into a MemberInfo appended to rankList in reply
 * order.
 */
package com.galmeto.meshow.http.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.meshow.model.MemberInfo;
import com.galmeto.meshow.net.parser.BaseResponseParser;

/**
 * Parses a family rank: rankList of members {userId, nickname, portrait_path_128, userType,
 * richLevel, actorLevel} and extraInfo (text shown with the rank).
 */
public final class FamilyRankParser extends BaseResponseParser {

    /**
     * Appended to by each successful parse; release replaces it with a new list.
     */
    private ArrayList rankList = new ArrayList();

    private String extraInfo;

    @Override
    public final int parse(String text) {
        int code = parseTagCode(text);
        if (code == 0) {
            try {
                // Read first, so it is kept even if a rank entry later makes the loop throw.
                extraInfo = getString("extraInfo");
                String pathPrefix = getString("pathPrefix");
                JSONArray array = getArray("rankList");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    MemberInfo member = new MemberInfo();
                    member.setUserId(getLong(item, "userId"));
                    member.setNickname(getString(item, "nickname"));
                    // portrait_path_128 is optional; when present it is joined to pathPrefix, e.g.
                    // "/img/" + "u1.jpg" gives "/img/u1.jpg".
                    if (item.has("portrait_path_128"))
                        member.setAvatarUrl(pathPrefix + getString(item, "portrait_path_128"));
                    member.setUserType(getInt(item, "userType"));
                    member.setUserLevel(getInt(item, "richLevel"));
                    member.setActorLevel(getInt(item, "actorLevel"));
                    rankList.add(member);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return code;
    }

    public final ArrayList getRankList() {
        return rankList;
    }

    public final String getExtraInfo() {
        return extraInfo;
    }

    /**
     * Resets only the list and json; extraInfo keeps its last value until the next successful
     * parse.
     */
    public final void release() {
        rankList = new ArrayList();
        json = null;
    }
}
