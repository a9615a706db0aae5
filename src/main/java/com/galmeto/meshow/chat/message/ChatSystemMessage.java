/*
 * System message of type 10 carrying a name, a reason and the numeric id of the acting user, read
 * from a field map and written back as XML tags.
 */
package com.galmeto.meshow.chat.message;

import android.text.TextUtils;

import java.util.Map;

import org.jivesoftware.smack.util.StringUtils;

public final class ChatSystemMessage extends ChatMessage{

	private String name;
	private String reason;
	private long actor;
	
	@Override
	public final void parseFromMap(Map map) {
		this.name = (String)map.get("name");
		this.reason = (String)map.get("reason");
		
		String actorStr = (String)map.get("actor");
		if(!TextUtils.isEmpty(actorStr)){
			String actorUserId = actorStr;
			// An XMPP address is cut to its name part before parsing, so "12345@host/res" becomes
			// 12345; a non-numeric value keeps the earlier actor, 0 by default.
			if(actorUserId.indexOf("@") != -1)
				actorUserId = StringUtils.parseName(actorUserId);
			try{
				this.actor = Long.parseLong(actorUserId);
			}catch(NumberFormatException e){
				e.printStackTrace();
			}
		}
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setReason(String reason) {
		this.reason = reason;
	}

	public final void setActor(long actor) {
		this.actor = actor;
	}

	@Override
	public final int getMsgType() {
		return 10;
	}

	@Override
	public final String getBodyXml() {
		String nameTag = "<name>" + name + "</name>";
		String reasonTag = "<reason>" + this.reason + "</reason>";
		// An actor that was never set is written as 0.
		String actorTag = "<actor>" + this.actor + "</actor>";
		
		return nameTag + reasonTag + actorTag;
	}

	public final String getName() {
		return name;
	}

	public final long getActor() {
		return actor;
	}

	public final String getReason() {
		return reason;
	}
	
	@Override
	public final String toString() {
		return "[ChatSystemMessage:" + this.getTimestamp() + "]";
	}

}
