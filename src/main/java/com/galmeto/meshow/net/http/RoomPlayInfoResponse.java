package com.galmeto.meshow.net.http;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The room's play info (socket message 10010210): {roomId, mediaUrl, secondaryUrls:[...]}. The
 * media URL is the live stream (or, for the room's own phone live, the push URL); secondary URLs
 * are HD streams. parse() must run before the getters.
 */
public class RoomPlayInfoResponse {

	private final JSONObject json;
	private String mediaUrl;
	private final ArrayList secondaryUrls = new ArrayList();
	private int roomId;

	public RoomPlayInfoResponse(JSONObject json) {
		this.json = json;
	}

	public final void parse() {
		if (json == null) {
			return;
		}
		roomId = json.optInt("roomId", 0);
		mediaUrl = json.isNull("mediaUrl") ? null : json.optString("mediaUrl", null);
		JSONArray urls = json.optJSONArray("secondaryUrls");
		for (int i = 0; urls != null && i < urls.length(); i++) {
			String url = urls.optString(i, "");
			if (url.length() > 0) {
				secondaryUrls.add(url);
			}
		}
	}

	public final String getMediaUrl() {
		return mediaUrl;
	}

	public final List getSecondaryUrls() {
		return secondaryUrls;
	}

	public final int getRoomId() {
		return roomId;
	}
}
