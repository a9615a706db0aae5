package com.galmeto.meshow.http.message;

import com.galmeto.meshow.chat.socket.JsonRoomMessage;

import org.json.JSONObject;

/**
 * A gift tip of the video-connect queue (room message 10010254): the user it is about, the name and the text.
 */
public class GiftTipMessage extends JsonRoomMessage {

	public GiftTipMessage(JSONObject json) {
		super(json);
	}
}
