package com.galmeto.meshow.model;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's family medal: the time it has left in ms, -1 when it never ends, 0 when there is none.
 */
public final class FamilyMedal {

	private long leftTime;

	/**
	 * Reads the first medal of a name card's userMedal text, a JSON array of {medalId, familyId,
	 * leftTime}.
	 */
	public static FamilyMedal fromInfo(String userMedal) {
		FamilyMedal medal = new FamilyMedal();
		try {
			if (userMedal != null && userMedal.length() > 0) {
				JSONArray medals = new JSONArray(userMedal);
				if (medals.length() > 0) {
					JSONObject first = medals.getJSONObject(0);
					medal.leftTime = first.optLong("leftTime", 0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return medal;
	}

	public final long getMedalTime() {
		return leftTime;
	}

	public final long getRemainingDuration() {
		return leftTime;
	}
}
