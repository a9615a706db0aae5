package com.galmeto.meshow.room.poplayout;

/**
 * Told which row of the chat-target list was picked.
 */
public interface TargetSelectListener {
	void onTargetSelected(int index);
}
