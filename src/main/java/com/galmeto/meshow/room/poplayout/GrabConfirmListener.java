/*
 * Sends the seat-grab request when the OK button of the grab dialog is pressed. The price view's
 * tag holds an Integer level, set by SeatClickListener and raised by PriceIncreaseListener. That
 * level goes to buildGrabSeatMessage as its second argument, along with the seat index.
 */
package com.galmeto.meshow.room.poplayout;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.galmeto.meshow.net.socket.ChatMessageFactory;

final class GrabConfirmListener implements View.OnClickListener {
	final int seatIndex;
	final TextView priceView;
	final Dialog dialog;
	final SeatClickListener parent;

	@Override
	public final void onClick(View view) {
		// With no Integer tag, nothing is sent and the dialog stays open.
		if ((this.priceView.getTag() != null) && ((this.priceView.getTag() instanceof Integer))) {
			int mPrice = ((Integer) this.priceView.getTag()).intValue();
			String message = ChatMessageFactory.buildGrabSeatMessage(this.seatIndex, mPrice);
			// With no room controller the message is skipped, but the dialog still closes.
			if (this.parent.owner.roomController != null) {
				this.parent.owner.roomController.sendMessage(message);
			}
			this.dialog.dismiss();
		}
	}

	GrabConfirmListener(SeatClickListener outerSeatInfosPop, TextView text, int seatIndex, Dialog dialog) {
		this.parent = outerSeatInfosPop;
		this.priceView = text;
		this.seatIndex = seatIndex;
		this.dialog = dialog;
	}
}
