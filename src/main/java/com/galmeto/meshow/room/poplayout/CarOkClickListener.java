/*
 * Confirms the car choice in the car selector dialog. With no car selected it shows a toast and
 * leaves the dialog open; otherwise it hands the car to the selector's listener and closes the
 * dialog.
 */
package com.galmeto.meshow.room.poplayout;

import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.shop.Car;
import com.galmeto.meshow.util.MeshowUtil;

final class CarOkClickListener implements View.OnClickListener {

	final CarSelector selector;

	CarOkClickListener(CarSelector outerParkPopup) {
		this.selector = outerParkPopup;
	}

	@Override
	public final void onClick(View view) {
		Car mSelectedCar = this.selector.adapter.getSelectedCar();
		if (mSelectedCar == null) {
			MeshowUtil.showToastRes(this.selector.owner.context, R.string.kk_room_park_no_car_selected);
			return;
		}
		// The listener must be called before dismiss, because the dismiss listener sets
		// selectedListener to null.
		this.selector.selectedListener.onCarSelected(mSelectedCar);
		this.selector.dialog.dismiss();
	}

}
