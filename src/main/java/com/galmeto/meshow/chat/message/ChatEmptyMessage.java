/*
 * Message of type 13 that ignores its field map and adds no body to toXml.
 */
package com.galmeto.meshow.chat.message;

import java.util.Map;

public final class ChatEmptyMessage extends ChatMessage {

	@Override
	public final void parseFromMap(Map map) {
		
	}

	@Override
	public final int getMsgType() {
		return 13;
	}

	@Override
	public final String getBodyXml() {
		return null;
	}

}
