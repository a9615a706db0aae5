/*
 * Carries the answer of the exit dialog: true from the go-on button, false from cancel.
 */
package com.galmeto.meshow.room.mode;

public interface ExitResultCallback {
	void onResult(boolean canExit);
}
