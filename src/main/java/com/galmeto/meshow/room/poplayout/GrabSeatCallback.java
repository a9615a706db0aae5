/*
 * Finishes a seat grab that a chat room took over: when the room reports its result, the dialog
 * always closes, and the user's cars are shown for the seat only when the result is true.
 */
package com.galmeto.meshow.room.poplayout;

import com.galmeto.meshow.room.mode.ExitResultCallback;

  final class GrabSeatCallback implements ExitResultCallback {

	@Override
	public final void onResult(boolean result) {
		parent.dialog.dismiss();
		if (result) {
			parent.parkListener.showUserCars(parent.seatIndex);
		}
	}

	GrabSeatCallback(GrabSeatClickListener outer) {
		this.parent = outer;
	}
	
	final GrabSeatClickListener parent;
}
