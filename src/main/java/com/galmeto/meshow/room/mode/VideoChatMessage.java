package com.galmeto.meshow.room.mode;

import org.json.JSONObject;

/**
 * News message with a clip (media type 2): mediaSource.mediaUrl is the clip, imageUrl its cover;
 * the row plays it like a voice note.
 */
public class VideoChatMessage extends AudioChatMessage {

	public VideoChatMessage(JSONObject json) {
		super(json);
		mediaType = 2;
	}
}
