/*
 * Closes NotifySettingActivity by calling finish on it whenever the attached view is clicked.
 */
package com.galmeto.meshow.main.more;

import android.view.View;

final class NotifySettingFinishListener implements View.OnClickListener {

	final NotifySettingActivity activity;
	NotifySettingFinishListener(
            NotifySettingActivity activity) {
		this.activity = activity;
	}

	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
