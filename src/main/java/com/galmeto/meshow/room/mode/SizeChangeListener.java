package com.galmeto.meshow.room.mode;

/**
 * Callback that receives a new width and height, in that order.
 */
public interface SizeChangeListener {
	void onSizeChanged(int w, int h);
}
