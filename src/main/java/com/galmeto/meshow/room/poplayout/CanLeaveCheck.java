/*
 * Lets the popup code ask whether the user may leave; SeatClickListener opens its seat dialog only
 * while canLeave is false.
 */
package com.galmeto.meshow.room.poplayout;

public abstract interface CanLeaveCheck {
	public abstract boolean canLeave();
}
