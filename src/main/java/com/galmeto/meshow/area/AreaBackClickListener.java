/*
 * Closes the area picker when the title bar's left button is tapped, without setting a result.
 */
package com.galmeto.meshow.area;

import android.view.View;

final class AreaBackClickListener implements View.OnClickListener {

	final AreaSelectActivity activity;

	AreaBackClickListener(AreaSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
