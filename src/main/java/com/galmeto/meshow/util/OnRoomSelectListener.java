package com.galmeto.meshow.util;

/**
 * Told whether the user chose to enter the room a RoomSelectDialog offered.
 */
public interface OnRoomSelectListener {
	void onRoomSelected(boolean enter, long roomId, int roomType);
}
