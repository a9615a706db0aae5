/*
 * Closes the dialog it was built with when its view is clicked; no other step follows.
 */
package com.galmeto.meshow.room.poplayout;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	DismissClickListener(ParkClickListener OuterParkClickListener, Dialog dialog) {
		this.parkListener = OuterParkClickListener;this.dialog = dialog;
	}

	final Dialog dialog;
	final ParkClickListener parkListener;

	@Override
	public final void onClick(View view) {
		this.dialog.dismiss();
	}
}
