package com.galmeto.meshow.room.poplayout;

import android.app.Dialog;
import android.view.View;

import com.galmeto.meshow.room.ChatRoom;

/**
 * Seat grab button. If the context is not a chat room, or the room declines the event, it closes
 * the dialog and grabs seatIndex at once.
 */
final class GrabSeatClickListener implements View.OnClickListener {
	GrabSeatClickListener(ParkClickListener OuterParkClickListener, Dialog dialog, int seatIndex) {
		this.parkListener = OuterParkClickListener;this.dialog = dialog;this.seatIndex = seatIndex;
	}
	
	final Dialog dialog;
	final int seatIndex;
	final ParkClickListener parkListener;

	@Override
	public final void onClick(View view) {
		// a chat room may take the event over; GrabSeatCallback then finishes the grab
		if ((this.parkListener.owner.context != null) && ((this.parkListener.owner.context instanceof ChatRoom)) 
				&& (((ChatRoom) this.parkListener.owner.context).dispatchModeEvent(new GrabSeatCallback(this)))) {
			return;
		}
		// Reached only when no chat room took the event.
		this.dialog.dismiss();
		ParkClickListener.access$2400(this.parkListener, this.seatIndex);
	}
}
