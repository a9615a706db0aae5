/*
 * Message of type 0 with no XML body, so toXml writes only its type and id; its code is set only
 * through setCode and is never read from the map.
 */
package com.galmeto.meshow.chat.message;

import java.util.Map;

public final class ChatDefaultMessage extends ChatMessage{

	private int code;
	
	
	@Override
	public final void parseFromMap(Map map) {

	}

	public final void setCode(int code) {
		this.code = code;
	}

	@Override
	public final int getMsgType() {
		return 0;
	}

	@Override
	public final String getBodyXml() {
		return null;
	}

	public final int getCode() {
		return code;
	}

}
