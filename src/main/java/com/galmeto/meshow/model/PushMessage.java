package com.galmeto.meshow.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A push message: what the notification shows (title, content) and where a tap leads (msgType:
 * activity with url, private, playing/new/star/peer with roomId and roomMode, immsg with the sender,
 * bindBack, resetPw; type "launch" only opens the app).
 */
public class PushMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private String msgType;
	private String type;
	private String title;
	private String content;
	private String url;
	private long roomId;
	private int roomMode;
	private long senderId;
	private String senderName;

	public PushMessage() {
	}

	/** Reads the push payload (a JSON object); missing fields stay empty. */
	public PushMessage(JSONObject json) {
		msgType = json.optString("msgType", null);
		type = json.optString("type", null);
		title = json.optString("title", null);
		content = json.optString("content", null);
		url = json.optString("url", null);
		roomId = json.optLong("roomId");
		roomMode = json.optInt("roomMode");
		senderId = json.optLong("senderId");
		senderName = json.optString("senderName", null);
	}

	public final String getMsgType() {
		return msgType;
	}

	public final String getType() {
		return type;
	}

	public final String getTitle() {
		return title;
	}

	public final String getContent() {
		return content;
	}

	public final String getUrl() {
		return url;
	}

	public final long getRoomId() {
		return roomId;
	}

	public final int getRoomMode() {
		return roomMode;
	}

	public final long getSenderId() {
		return senderId;
	}

	public final String getSenderName() {
		return senderName;
	}
}
