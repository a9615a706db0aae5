package com.galmeto.meshow.http.message;

import com.galmeto.meshow.chat.socket.JsonRoomMessage;

import org.json.JSONObject;

/**
 * A text line of the video-connect queue (room message 10010253): the user it is about, the name and the text.
 */
public class TextMessage extends JsonRoomMessage {

	public TextMessage(JSONObject json) {
		super(json);
	}
}
