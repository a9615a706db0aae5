package com.galmeto.meshow.http.message;

import com.galmeto.meshow.chat.socket.JsonRoomMessage;

import org.json.JSONObject;

/**
 * A state change of the video-connect queue (room messages 10010257 to 10010294): the user it is
 * about, the name and the text.
 */
public class StatusMessage extends JsonRoomMessage {

	public StatusMessage(JSONObject json) {
		super(json);
	}
}
