/*
 * Sends the buy request for the confirmed car and leaves the answer to UserCars, whose
 * carRequester runs the task.
 */
package com.galmeto.meshow.main;

import android.content.DialogInterface;

import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.shop.Car;

/**
 * Buys the car kind with coins (10005012); UserCars shows the answer.
 */
final class CarBuyConfirmListener implements DialogInterface.OnClickListener {
	final UserCars activity;
	final Car car;

	CarBuyConfirmListener(UserCars activity, Car car) {
		this.activity = activity;
		this.car = car;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// carId is held as text, and parseInt throws NumberFormatException for any value that is
		// not a decimal int.
		ServerTask task = HttpManager.getInstance().buildCarBuyRequest(Integer.parseInt(car.carId));
		// A null task means no request was built, so nothing is queued and no answer follows.
		if (task != null) {
			activity.carRequester.enqueue(task);
		}
	}
}
