package com.galmeto.meshow.http.message;

import com.galmeto.meshow.chat.socket.JsonRoomMessage;

import org.json.JSONObject;

/**
 * A member's request in the video-connect queue (room message 10010252): the user it is about, the name and the text.
 */
public class SendMessage extends JsonRoomMessage {

	public SendMessage(JSONObject json) {
		super(json);
	}
}
