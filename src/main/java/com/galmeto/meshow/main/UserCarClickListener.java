/*
 * Sends a request for the tapped car, parsing the car's string id into an int, and puts the task
 * on the activity's shared carRequester only when the builder returns one.
 */
package com.galmeto.meshow.main;

import android.view.View;
import android.widget.AdapterView;

import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.shop.Car;

/**
 * A row of my own cars: I ride that car from now on (10005033).
 */
final class UserCarClickListener implements AdapterView.OnItemClickListener {
	final UserCars activity;

	UserCarClickListener(UserCars activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Car car = (Car) activity.carAdapter.getItem(position);
		ServerTask task = HttpManager.getInstance().buildNoteRequest(Integer.parseInt(car.id));
		if (task != null) {
			activity.carRequester.enqueue(task);
		}
	}
}
