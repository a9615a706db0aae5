/*
 * Holds a room id, a last active time and a status limited to 0 to 2.
 */
package com.galmeto.meshow.chat.message;

public final class ChatEntryState {
	
	/**会话状态，取值0到2*/
	private int status;
	
	/**房间ID*/
	private long roomId;
	
	private long lastActiveTime;

	public final long getRoomId() {
		return roomId;
	}

	public final void setStatus(int status) {
		// Values outside 0 to 2 are ignored, leaving the previous status in place.
		if(status > 2 || status < 0)
			return;
		this.status = status;
	}

	public final void setRoomId(long roomId) {
		this.roomId = roomId;
	}


	public final long getLastActiveTime() {
		return lastActiveTime;
	}


	public final void setLastActiveTime(long lastActiveTime) {
		this.lastActiveTime = lastActiveTime;
	}


	public final long getStatus() {
		return status;
	}
 

	
}
