package com.galmeto.meshow.net.parser;

import org.json.JSONArray;

import com.galmeto.meshow.UserSession;

/**
 * Reads the signed-in user's medals (userMedal of the login reply, a JSON array of {medalId,
 * familyId, leftTime}) into the session.
 */
public final class UserMedalParser {

    private UserMedalParser() {
    }

    public static void parseMedals(String medals) {
        if (medals == null || medals.length() == 0)
            return;
        try {
            JSONArray array = new JSONArray(medals);
            if (array.length() > 0)
                UserSession.getInstance().setLastMedalId(array.getJSONObject(0).optLong("medalId"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
