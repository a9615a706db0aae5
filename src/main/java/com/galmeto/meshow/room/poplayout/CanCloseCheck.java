/*
 * Lets the popup code ask whether something may be closed; canClose returns the answer.
 */
package com.galmeto.meshow.room.poplayout;

public abstract interface CanCloseCheck {
	public abstract boolean canClose();
}
