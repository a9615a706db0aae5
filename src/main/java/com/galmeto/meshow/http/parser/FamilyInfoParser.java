/*
 * Assembles one FamilyDetail from a family reply: the family's own fields, its medal price list,
 * an optional leader, its managers and six rank numbers. Leader and managers are built by
 * readMember as FamilyDetail objects too, each with pathPrefix on its portrait. parse publishes
 * the result only after every step has succeeded.
 */
package com.galmeto.meshow.http.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.meshow.model.FamilyDetail;
import com.galmeto.meshow.net.parser.BaseResponseParser;
import com.galmeto.meshow.net.parser.MedalPrice;

/**
 * Parses a family's details: familyName, familyPoster, familyNotice, createTime, actorCount,
 * memberCount, medalName, medalIcon, medalId, medalPrice [{months, price}], leader and managerList
 * (members: userId, nickname, portrait_path_128, userType, richLevel, actorLevel) and the ranks
 * consumeRank, medalRank, popularityRank, totalLiveRank, crownCountRank, diamondCountRank. Images
 * are joined to pathPrefix.
 */
public final class FamilyInfoParser extends BaseResponseParser {

    private FamilyDetail familyInfo;

    @Override
    public final int parse(String text) {
        int code = parseTagCode(text);
        if (code == 0) {
            try {
                String pathPrefix = getString("pathPrefix");
                // Filled in a local first; familyInfo is assigned only at the end, once every key
                // below has been read.
                FamilyDetail family = new FamilyDetail();
                family.setName(getString("familyName"));
                // Without familyPoster the avatar URL is left unset rather than being the bare
                // prefix.
                if (json.has("familyPoster"))
                    family.setAvatarUrl(pathPrefix + getString("familyPoster"));
                family.setNotice(getString("familyNotice"));
                family.setCreateTime(getString("createTime"));
                family.setActorCount(getInt("actorCount"));
                family.setMemberCount(getInt("memberCount"));
                family.setMedalName(getString("medalName"));
                family.setMyMedalIcon(getString("medalIcon"));
                family.setMedalId(getLong("medalId"));
                // Each medalPrice entry becomes a MedalPrice of months and price, kept in reply
                // order, e.g. {months: 3, price: 300} gives MedalPrice(3, 300).
                ArrayList prices = new ArrayList();
                JSONArray array = getArray("medalPrice");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    prices.add(new MedalPrice(getInt(item, "months"), getLong(item, "price")));
                }
                family.setMedalPrices(prices);
                // The leader is optional; when it is missing, setLeader is not called.
                if (json.has("leader"))
                    family.setLeader(readMember(json.getJSONObject("leader"), pathPrefix));
                // managerList entries go through the same readMember as the leader.
                ArrayList members = new ArrayList();
                array = getArray("managerList");
                for (int i = 0; i < array.length(); i++)
                    members.add(readMember(array.getJSONObject(i), pathPrefix));
                family.setMembers(members);
                // Argument order matters: consume, medal, popularity, total live, crown count,
                // diamond count.
                family.setRanks(getInt("consumeRank"), getInt("medalRank"), getInt("popularityRank"),
                        getInt("totalLiveRank"), getInt("crownCountRank"), getInt("diamondCountRank"));
                familyInfo = family;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return code;
    }

    /**
     * Maps one member object onto a fresh FamilyDetail using only the member keys; the portrait is
     * optional and is joined to pathPrefix like the poster.
     */
    private FamilyDetail readMember(JSONObject item, String pathPrefix) {
        FamilyDetail member = new FamilyDetail();
        member.setUserId(getLong(item, "userId"));
        member.setNickname(getString(item, "nickname"));
        if (item.has("portrait_path_128"))
            member.setAvatarUrl(pathPrefix + getString(item, "portrait_path_128"));
        member.setUserType(getInt(item, "userType"));
        member.setUserLevel(getInt(item, "richLevel"));
        member.setActorLevel(getInt(item, "actorLevel"));
        return member;
    }

    /**
     * The family of the last successful parse, or null.
     */
    public final FamilyDetail getFamilyInfo() {
        return familyInfo;
    }
}
