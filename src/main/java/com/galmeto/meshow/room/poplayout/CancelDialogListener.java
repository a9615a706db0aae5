/*
 * Dismisses the bid dialog built by CarSelectHandler when its cancel button is tapped, without
 * sending any bid message.
 */
package com.galmeto.meshow.room.poplayout;

import android.app.Dialog;
import android.view.View;

final class CancelDialogListener implements View.OnClickListener {
    final Dialog dialog;
    final CarSelectHandler parent;

	CancelDialogListener(final CarSelectHandler parentIn, final Dialog priceDialogIn) {
		this.parent = parentIn;
		this.dialog = priceDialogIn;
	}

	@Override
	public final void onClick(final View v) {
		dialog.dismiss();
	}
}
