/*
 * Handles the grab button of the park seat dialog. If the panel's context is a ChatRoom that
 * accepts the mode event, the room decides the outcome and GrabSeatCallback finishes later;
 * otherwise the dialog closes at once and the car list opens for the seat.
 */
package com.galmeto.meshow.room.poplayout;

import android.app.Dialog;
import android.view.View;

import com.galmeto.meshow.room.ChatRoom;

final class GrabSeatClickListener implements View.OnClickListener {
	GrabSeatClickListener(ParkClickListener OuterParkClickListener, Dialog dialog, long seatIndex) {
		this.parkListener = OuterParkClickListener;this.dialog = dialog;this.seatIndex = seatIndex;
	}
	
	final Dialog dialog;
	final long seatIndex;
	final ParkClickListener parkListener;

	@Override
	public final void onClick(View view) {
		// a chat room may take the event over; GrabSeatCallback then finishes the grab
		if ((this.parkListener.panel.context != null) && ((this.parkListener.panel.context instanceof ChatRoom)) 
				&& (((ChatRoom) this.parkListener.panel.context).dispatchModeEvent(new GrabSeatCallback(this)))) {
			return;
		}
		// Reached when the context is not a ChatRoom or dispatchModeEvent returns false.
		this.dialog.dismiss();
		this.parkListener.showUserCars(this.seatIndex);
	}
}
