/*
 * Makes one car the single selection in CarPagerAdapter. The view selected before is reset to
 * white, then this car and its view are stored on the adapter and highlighted.
 */
package com.galmeto.meshow.room.poplayout;

import android.graphics.Color;
import android.view.View;

import com.galmeto.meshow.shop.Car;
import com.galmeto.meshow.util.Logger;

final class CarItemClickListener implements View.OnClickListener {
	private final Car car; 
	private final View view;
	private final CarPagerAdapter adapter;

	CarItemClickListener(final CarPagerAdapter adapterIn, 
			final Car carIn, final View viewIn) {
		this.adapter = adapterIn;
		this.car = carIn;
		this.view = viewIn;
	}
	
	@Override
	public final void onClick(final View v) {
		Logger.info("CarAdapter", "on Car selected:" + car);
		if (adapter.selectedView!=null) {
			adapter.selectedView.setBackgroundColor(Color.WHITE);
		}
		adapter.selectedView = view;
		// selectedCar is the value getSelectedCar returns.
		adapter.selectedCar = car;
		view.setBackgroundColor(adapter.highlightColor);
	}
}
