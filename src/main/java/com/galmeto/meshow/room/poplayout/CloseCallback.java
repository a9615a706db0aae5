/*
 * Callback run with no arguments when something is closed.
 */
package com.galmeto.meshow.room.poplayout;

public abstract interface CloseCallback {
	public abstract void onClose();
}
