/*
 * Builds the ranked player list of a match period: when the TagCode is 0, parse stores periodInfo,
 * then creates one MatchRank per playerList entry, with its portrait joined to pathPrefix, and
 * appends it to players.
 */
package com.galmeto.meshow.http.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.meshow.model.MatchRank;
import com.galmeto.meshow.net.parser.BaseResponseParser;

/**
 * Parses a match period's players: periodInfo (text) and playerList of {userId, nickname,
 * portrait_path_128, rank, roomMode}, portraits joined to pathPrefix.
 */
public final class MatchPlayerParser extends BaseResponseParser {

    private String periodInfo;

    /**
     * Keeps players from each successful parse; release starts a fresh list.
     */
    private ArrayList players = new ArrayList();

    @Override
    public final int parse(String text) {
        int code = parseTagCode(text);
        if (code == 0) {
            try {
                // Read before the loop, so it is kept despite a failure on a later player entry.
                periodInfo = getString("periodInfo");
                String pathPrefix = getString("pathPrefix");
                JSONArray array = getArray("playerList");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    MatchRank player = new MatchRank();
                    player.setUserId(getLong(item, "userId"));
                    player.setNickname(getString(item, "nickname"));
                    // The portrait is optional; when it is absent, setPortrait128Path is not
                    // called.
                    if (item.has("portrait_path_128"))
                        player.setPortrait128Path(pathPrefix + getString(item, "portrait_path_128"));
                    player.setRank(getInt(item, "rank"));
                    player.setRoomMode(getInt(item, "roomMode"));
                    players.add(player);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return code;
    }

    public final String getPeriodInfo() {
        return periodInfo;
    }

    public final ArrayList getPlayers() {
        return players;
    }

    /**
     * periodInfo is left as it was; only the list and json are reset.
     */
    public final void release() {
        players = new ArrayList();
        json = null;
    }
}
