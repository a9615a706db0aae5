/*
 * Parses a ranking reply into MatchRank objects. When TagCode is 0 it stores rankTotal and builds
 * one item per rankList entry. Scores are read as decimals, counts and levels as ints, and the
 * user id as a long. Portrait paths are prefixed with the reply's pathPrefix. The JSON key names
 * are instance fields, assigned in the constructor before any parse. The code is returned, or -1
 * when TagCode is absent or unreadable.
 */
package com.galmeto.meshow.net.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.meshow.model.MatchRank;

public final class RankListParser extends BaseResponseParser {

    private int rankTotal;

    /**
     * All key fields hold fixed names set in the constructor, which parse relies on being
     * non-null.
     */
    private String pathPrefixKey;

    private String rankTotalKey;

    private String rankListKey;

    private String userIdKey;

    private String nicknameKey;

    private String rankKey;

    private String giftCountKey;

    private String giftScoreKey;

    private String ticketCountKey;

    private String ticketScoreKey;

    private String raterScoreKey;

    private String totalScoreKey;

    private String actorLevelKey;

    private String portraitPath128Key;

    private String portraitPath256Key;

    private String roomModeKey;

    /**
     * parse appends to this list, and clear sets it to null, so a cleared parser cannot parse
     * again.
     */
    private ArrayList rankItems;

    public RankListParser() {
        pathPrefixKey = "pathPrefix";
        rankTotalKey = "rankTotal";
        rankListKey = "rankList";
        userIdKey = "userId";
        nicknameKey = "nickname";
        rankKey = "rank";
        giftCountKey = "giftCount";
        giftScoreKey = "giftScore";
        ticketCountKey = "ticketCount";
        ticketScoreKey = "ticketScore";
        raterScoreKey = "raterScore";
        totalScoreKey = "totalScore";
        actorLevelKey = "actorLevel";
        portraitPath128Key = "portrait_path_128";
        portraitPath256Key = "portrait_path_256";
        roomModeKey = "roomMode";
        rankItems = new ArrayList();
    }

    public final int getRankTotal() {
        return rankTotal;
    }

    @Override
    public final int parse(String jsonString) {
        int code = -1;
        try {
            json = new JSONObject(jsonString);
            if (json.has("TagCode")) {
                String tagCode = json.getString("TagCode");
                if (tagCode != null) {
                    code = Integer.parseInt(tagCode);
                }
                if (code == 0) {
                    // Read once per reply and concatenated with each portrait path below.
                    String pathPrefix = getString(pathPrefixKey);
                    rankTotal = getInt(rankTotalKey);
                    if (json.has(rankListKey)) {
                        JSONArray rankArray = json.getJSONArray(rankListKey);
                        for (int i = 0; i < rankArray.length(); ++i) {
                            MatchRank item = new MatchRank();
                            JSONObject rankJson = rankArray.getJSONObject(i);
                            // Each item's fields are filled independently from the same entry
                            // object, so their order does not matter.
                            item.setActorLevel(getInt(rankJson, actorLevelKey));
                            item.setGiftCount(getInt(rankJson, giftCountKey));
                            // All four score fields come through getDecimal, while the count
                            // fields use getInt.
                            item.setGiftScore(getDecimal(rankJson, giftScoreKey));
                            item.setNickname(getString(rankJson, nicknameKey));
                            // The 128 and 256 portraits are each set only when their own key is
                            // present, and each gets the same prefix.
                            if (rankJson.has(portraitPath128Key)) {
                                String portrait128Path = getString(rankJson, portraitPath128Key);
                                item.setPortrait128Path(pathPrefix + portrait128Path);
                            }
                            if (rankJson.has(portraitPath256Key)) {
                                String portrait256Path = getString(
                                        rankJson,
                                        portraitPath256Key);
                                item.setPortrait256Path(pathPrefix + portrait256Path);
                            }
                            item.setRank(getInt(rankJson, rankKey));
                            item.setRaterScore(getDecimal(rankJson, raterScoreKey));
                            item.setTicketCount(getInt(rankJson, ticketCountKey));
                            item.setTicketScore(getDecimal(rankJson, ticketScoreKey));
                            item.setTotalScore(getDecimal(rankJson, totalScoreKey));
                            // The user id is read as a long, unlike the int-valued fields around
                            // it.
                            item.setUserId(getLong(rankJson, userIdKey));
                            item.setRoomMode(getInt(rankJson, roomModeKey));
                            rankItems.add(item);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An entry that fails mid-array keeps the items added before it, and code keeps the
            // value already parsed.
            e.printStackTrace();
        }
        return code;
    }

    public final ArrayList getRankItems() {
        return rankItems;
    }

    /**
     * Resets the total and drops the list; make a new parser for the next reply.
     */
    public final void clear() {
        rankTotal = 0;
        rankItems.clear();
        rankItems = null;
    }
}
