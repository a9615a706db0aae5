/*
 * Click listener for the popular stars retry view; it reloads through the same activity refresh
 * call a pull uses.
 */
package com.galmeto.meshow.main.liveroom;

import android.view.View;

final class PopularStarsRetryClickListener implements View.OnClickListener {

	final PopularStarsAreaActivity activity;

	PopularStarsRetryClickListener(PopularStarsAreaActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.refresh();
	}
}
