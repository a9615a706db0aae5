/*
 * Parses a match list reply into MatchItem objects. On a TagCode of 0 it records matchTotal and
 * appends one item per matchList entry. Each banner URL is built from the reply's shared
 * pathPrefix. The code is returned, or -1 when TagCode is missing or unreadable. The list is
 * created in the constructor and set to null by clear.
 */
package com.galmeto.meshow.net.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.meshow.model.MatchItem;

public final class MatchListParser extends BaseResponseParser {

    private int matchTotal;

    private final String pathPrefixKey = "pathPrefix";

    private final String matchTotalKey = "matchTotal";

    private final String matchListKey = "matchList";

    private final String matchIdKey = "matchId";

    private final String matchBannerKey = "matchBanner";

    private final String matchStatKey = "matchStat";

    private final String canEnterKey = "canEnter";

    /**
     * After clear this is null, so getMatches returns null and a later parse cannot add items; use
     * a new parser instead.
     */
    private List matches;

    public MatchListParser() {
        matches = new ArrayList();
    }

    public final int getMatchTotal() {
        return matchTotal;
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
                    // Read once and joined to every banner by plain concatenation; for example,
                    // "a/" and "b.jpg" give "a/b.jpg".
                    String pathPrefix = getString(pathPrefixKey);
                    matchTotal = getInt(matchTotalKey);
                    if (json.has(matchListKey)) {
                        JSONArray matchArry = json.getJSONArray(matchListKey);
                        for (int i = 0; i < matchArry.length(); ++i) {
                            JSONObject matchJson = matchArry.getJSONObject(i);
                            MatchItem item = new MatchItem();
                            // Items without a banner key get no banner URL set.
                            if (matchJson.has(matchBannerKey)) {
                                String suffix = getString(matchJson, matchBannerKey);
                                item.setBannerUrl(pathPrefix + suffix);
                            }
                            item.setMatchId(getLong(matchJson, matchIdKey));
                            item.setMatchStat(getInt(matchJson, matchStatKey));
                            item.setCanEnter(getInt(matchJson, canEnterKey));
                            matches.add(item);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Items added before the failure stay in the list, and code keeps the value already
            // parsed.
            e.printStackTrace();
        }
        return code;
    }

    public final List getMatches() {
        return matches;
    }

    public final void clear() {
        matches.clear();
        matches = null;
        matchTotal = 0;
    }

}
