/*
 * Closes the seat-grab dialog when its cancel button is pressed, without sending anything, so the
 * offer shown in the dialog is dropped.
 */
package com.galmeto.meshow.room.poplayout;

import android.app.Dialog;
import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	
	final SeatClickListener parent;
	final Dialog dialog;

	CancelClickListener(SeatClickListener outerSeatInfosPop,Dialog dialog) {
		this.parent = outerSeatInfosPop;this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		this.dialog.dismiss();
	}
}
