package com.galmeto.meshow.room.poplayout;

import com.galmeto.meshow.shop.Car;

/**
 * Receives the car confirmed in the car selector; it is called only with a non-null car.
 */
public abstract interface CarSelectedListener {
	public abstract void onCarSelected(Car car);
}
