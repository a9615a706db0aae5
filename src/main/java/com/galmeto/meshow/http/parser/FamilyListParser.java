/*
 * Turns a family list page into FamilyInfo objects: when the TagCode is 0, parse records
 * familyTotal, then appends one FamilyInfo per familyList entry; getTotal and getFamilies read the
 * results.
 */
package com.galmeto.meshow.http.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.meshow.model.FamilyInfo;
import com.galmeto.meshow.net.parser.BaseResponseParser;

/**
 * Parses a page of the family list: familyTotal and familyList, posters joined to pathPrefix.
 */
public final class FamilyListParser extends BaseResponseParser {

    /**
     * Taken from familyTotal as the reply reports it, not counted from the list.
     */
    private int total;

    /**
     * Appended to by every successful parse; only release starts a new list.
     */
    private ArrayList families = new ArrayList();

    @Override
    public final int parse(String text) {
        int code = parseTagCode(text);
        if (code == 0) {
            try {
                total = getInt("familyTotal");
                String pathPrefix = getString("pathPrefix");
                JSONArray array = getArray("familyList");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    FamilyInfo family = new FamilyInfo();
                    // familyId is read as an int, and familyName and familyLeader land in the name
                    // and leader name fields.
                    family.setFamilyId(getInt(item, "familyId"));
                    family.setName(getString(item, "familyName"));
                    family.setLeaderName(getString(item, "familyLeader"));
                    family.setActorCount(getInt(item, "actorCount"));
                    family.setMemberCount(getInt(item, "memberCount"));
                    // The poster is optional; when it is absent no poster URL is set, not even the
                    // prefix alone.
                    if (item.has("familyPoster"))
                        family.setPosterUrl(pathPrefix + getString(item, "familyPoster"));
                    families.add(family);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return code;
    }

    public final int getTotal() {
        return total;
    }

    public final ArrayList getFamilies() {
        return families;
    }

    public final void release() {
        families = new ArrayList();
        json = null;
    }
}
