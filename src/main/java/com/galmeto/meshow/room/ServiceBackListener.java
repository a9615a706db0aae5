/*
 * Closes the service center by calling finish when the back button is clicked.
 */
package com.galmeto.meshow.room;

import android.view.View;

/**
 * Back of the service center.
 */
final class ServiceBackListener implements View.OnClickListener {
	final ServiceCenter center;

	ServiceBackListener(ServiceCenter center) {
		this.center = center;
	}

	@Override
	public final void onClick(View v) {
		center.finish();
	}
}
