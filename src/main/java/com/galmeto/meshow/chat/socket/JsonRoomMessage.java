package com.galmeto.meshow.chat.socket;

import org.json.JSONObject;

/**
 * A danmaku line from the room socket (10010300): the sender's id and nickname and the text.
 * parse() must run before the getters; missing keys read as 0 or "".
 */
public class JsonRoomMessage {

	private final JSONObject json;
	private long userId;
	private String nickname = "";
	private String content = "";

	public JsonRoomMessage(JSONObject json) {
		this.json = json;
	}

	public final void parse() {
		if (json == null) {
			return;
		}
		userId = json.optLong("userId", 0);
		nickname = json.optString("nickname", "");
		content = json.optString("content", "");
	}

	public final long getUserId() {
		return userId;
	}

	public final String getNickname() {
		return nickname;
	}

	public final String getContent() {
		return content;
	}
}
