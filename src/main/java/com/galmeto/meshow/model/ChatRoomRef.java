package com.galmeto.meshow.model;

/**
 * A room to go to: its id and type.
 */
public class ChatRoomRef {

	protected long roomId;

	protected int roomType;

	public final long getRoomId() {
		return roomId;
	}

	public final int getRoomType() {
		return roomType;
	}
}
