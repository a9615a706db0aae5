/*
 * Takes touches forwarded by PopupTouchListener: the raw action, x, and y shifted into content
 * coordinates; returning true consumes the touch.
 */
package com.galmeto.meshow.room.poplayout;

public interface TouchHandler {
	boolean handleTouch(int event, float x, float y);
}
