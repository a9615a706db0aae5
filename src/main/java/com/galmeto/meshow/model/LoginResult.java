package com.galmeto.meshow.model;

/**
 * What a login reply offers besides the session: the user's default room (RICount) and its type
 * (RIGiftTotal).
 */
public final class LoginResult extends ChatRoomRef {

	public final void setPrimaryInfo(int roomId) {
		this.roomId = roomId;
	}

	public final void setSecondaryInfo(int roomType) {
		this.roomType = roomType;
	}
}
