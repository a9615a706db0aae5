/*
 * Runs when the car selector dialog closes and drops what it was showing: the car list, the
 * selected-car listener and the dot layout are set to null, the pager loses its adapter, and the
 * adapter is released. Because indexLayout becomes null, the next show rebuilds the whole dialog.
 */
package com.galmeto.meshow.room.poplayout;

import android.content.DialogInterface;

final class CarSelectorDismissListener implements DialogInterface.OnDismissListener {
	CarSelectorDismissListener(CarSelector roomCarSelector) {
		this.selector = roomCarSelector;
	}

	final CarSelector selector;

	@Override
	public final void onDismiss(DialogInterface dialogInterface) {
		this.selector.cars = null;
		this.selector.selectedListener = null;
		this.selector.indexLayout = null;
		if (this.selector.carPager != null) {
			this.selector.carPager.setAdapter(null);
		}
		if (this.selector.adapter != null) {
			this.selector.adapter.release();
		}
	}
}
