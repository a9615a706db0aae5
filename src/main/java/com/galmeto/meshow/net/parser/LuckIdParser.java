/*
 * Parses a reply that lists a user's lucky ids and marks the one currently in use. After a TagCode
 * of 0, the optional validId is read from a string holding JSON object text. The idList is read
 * from a string holding JSON array text, and each entry becomes a LuckId whose use state depends
 * on whether its id matches the valid one. Results accumulate in one list, so calling parse again
 * without clear appends to the earlier entries.
 */
package com.galmeto.meshow.net.parser;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.meshow.model.LuckId;
import com.galmeto.meshow.util.Logger;

public class LuckIdParser extends BaseResponseParser {

    private final String logTag = LuckIdParser.class.getSimpleName();

    /**
     * Raw list of LuckId. It is created once in the constructor and never reassigned: parse
     * appends to it and clear empties it.
     */
    private ArrayList luckIds;

    public LuckIdParser() {
        luckIds = new ArrayList();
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

                    String validIdStr = getString("validId");
                    LuckId validId = null;
                    // A missing or empty validId leaves it null, so every entry gets use state 2.
                    if (!TextUtils.isEmpty(validIdStr)) {
                        JSONObject validIdJson = new JSONObject(validIdStr);
                        validId = new LuckId();
                        validId.setId(getInt(validIdJson, "id"));
                        validId.setIdType(getInt(validIdJson, "idType"));
                        validId.setLight(getInt(validIdJson, "isLight"));
                    }
                    String idListStr = getString("idList");

                    if (!TextUtils.isEmpty(idListStr)) {
                        JSONArray idArray = new JSONArray(idListStr);
                        int count = idArray.length();
                        for (int i = 0; i < count; ++i) {
                            LuckId id = new LuckId();
                            // Each element must be a JSON object; anything else throws
                            // ClassCastException, which the catch turns into -1.
                            JSONObject idJson = (JSONObject) idArray.get(i);
                            id.setId(getInt(idJson, "id"));
                            int idType = getInt(idJson, "idType");
                            id.setIdType(idType);

                            // Entries of idType 2 get a leftTime of -1 instead of a value read
                            // from the reply.
                            if (idType == 2) {
                                id.setLeftTime(-1L);
                            } else {
                                id.setLeftTime(getLong(idJson, "leftTime"));
                            }
                            id.setLight(getInt(idJson, "isLight"));
                            // 1 marks the id currently in use, 2 any other
                            if (validId != null && validId.getId() == id.getId()) {
                                id.setUseState(1);
                            } else {
                                id.setUseState(2);
                            }
                            luckIds.add(id);
                        }
                    }

                    if (luckIds != null) {
                        Logger.verbose(logTag, "get luckid size=>" + luckIds.size());
                    } else
                        Logger.verbose(logTag, "something is wrong and luckid null");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Forced back to -1 even after TagCode 0, while any entries added before the failure
            // stay in luckIds.
            code = -1;
        }
        return code;
    }

    public final ArrayList getLuckIds() {
        return luckIds;
    }

    /**
     * The list object is kept, so the parser can be reused after clearing.
     */
    public final void clear() {
        luckIds.clear();
        json = null;
    }
}
