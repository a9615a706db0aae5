/*
 * Reads a user's family membership from a server response, namely member state, grade, family id
 * and family name, copying each only when its key is present, and exposes them through getters.
 */
package com.galmeto.meshow.net.parser;

import org.json.JSONObject;

public final class MemberFamilyParser extends BaseResponseParser
{
    private int memberState;
    private int familyId;
    private String familyName;
    private int memberGrade;

    @Override
    public final int parse(String json)
    {
        int status = -1;

        try
        {
            root = new JSONObject(json);

            if (root.has("TagCode"))
            {
                String value = root.getString("TagCode");
                // A non-zero TagCode returns at once. Without a TagCode, status stays -1, yet the
                // fields below are still read.
                status = (value != null) ? Integer.parseInt(value) : -1;
                if (status != 0)
                    return status;
            }
            if (root.has("memberState"))
                memberState = getInt("memberState");

            if (root.has("memberGrade"))
                memberGrade = getInt("memberGrade");

            if (root.has("familyId"))
                familyId = getInt("familyId");

            if (root.has("familyName"))
                familyName = getString("familyName");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return status;
    }

    public final void clear()
    {
        // Only drops the JSON root; the parsed fields keep their values until the next parse
        // overwrites them.
        root = null;
    }

    public final int getMemberState()
    {
        return memberState;
    }

    public final int getFamilyId()
    {
        return familyId;
    }

    public final String getFamilyName()
    {
        return familyName;
    }

    public final int getMemberGrade()
    {
        return memberGrade;
    }
}
