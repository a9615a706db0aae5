/*
 * Text message of type 21. Its text travels inside CDATA in a txt tag, while extra is kept only
 * locally and is never parsed or written.
 */
package com.galmeto.meshow.chat.message;

import java.util.Map;

public final class ChatTxtMessage extends ChatMessage{

	private String text;
	
	private String extra;
	
	
	@Override
	public final void parseFromMap(Map map) {
		this.text = (String)map.get("txt");
		// A missing txt field becomes the empty string, so getText after parsing is never null.
		if(text == null)
			this.text = "";
	}
	

	public final void setExtra(String extra) {
		this.extra = extra;
	}


	public final void setText(String text) {
		this.text = text;
	}


	@Override
	public final int getMsgType() {
		return 21;
	}

	@Override
	public final String getBodyXml() {
		StringBuilder sb = new StringBuilder();
		sb.append("<txt><![CDATA[").append(this.text).append("]]></txt>");
		
		return sb.toString();
	}

	public final String getExtra() {
		return extra;
	}

	public final String getText() {
		return text;
	}
	
	@Override
	public final String toString() {
		return "[ChatTxtMessage:" + this.getTimestamp() + "]";
	}

}
