/*
 * Called when the live player reports a start attempt, whether it succeeded or failed.
 */
package com.galmeto.meshow.room.mode;

public interface StartListener {
	void onStart();
}
