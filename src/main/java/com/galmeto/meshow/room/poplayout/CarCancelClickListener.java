/*
 * Closes the car selector's dialog on its cancel button; the dialog's dismiss listener then clears
 * the selector's state.
 */
package com.galmeto.meshow.room.poplayout;

import android.view.View;

final class CarCancelClickListener implements View.OnClickListener {

	final CarSelector selector;

	CarCancelClickListener(CarSelector roomCarSelector) {
		this.selector = roomCarSelector;
	}

	@Override
	public final void onClick(View view) {
		this.selector.dialog.dismiss();
	}
}
