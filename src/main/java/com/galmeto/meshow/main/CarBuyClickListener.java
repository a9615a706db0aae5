/*
 * Turns a tap on a row of the UserCars list into a buy prompt: the Car at that position names the
 * car in the message, Buy hands that Car to CarBuyConfirmListener, and Cancel only closes the
 * dialog.
 */
package com.galmeto.meshow.main;

import android.view.View;
import android.widget.AdapterView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.shop.Car;
import com.galmeto.meshow.widget.DialogBuilder;

/**
 * A row of another user's cars: asks whether to buy that kind of car with coins.
 */
final class CarBuyClickListener implements AdapterView.OnItemClickListener {
	final UserCars activity;

	CarBuyClickListener(UserCars activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The cast holds only while every item of carAdapter is a Car.
		Car car = (Car) activity.carAdapter.getItem(position);
		DialogBuilder builder = new DialogBuilder(activity);
		builder.setTitle(R.string.kk_buy_car);
		builder.setMessage(activity.getString(R.string.kk_buy_car_msg, car.name));
		builder.setPositiveButton(R.string.kk_buy, new CarBuyConfirmListener(activity, car));
		builder.setNegativeButton(R.string.kk_cancel, null);
		builder.create().show();
	}
}
