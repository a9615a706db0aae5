/*
 * Closes NotifyTimeSetActivity by calling finish on it whenever the attached view is clicked.
 */
package com.galmeto.meshow.main.more;

import android.view.View;

final class NotifyTimeSetFinishListener implements View.OnClickListener {

	final NotifyTimeSetActivity activity;
	NotifyTimeSetFinishListener(
			NotifyTimeSetActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
