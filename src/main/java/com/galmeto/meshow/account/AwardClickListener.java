package com.galmeto.meshow.account;

import android.view.View;

/**
 * The registration award was taken: the dialog closes and the user goes on.
 */
final class AwardClickListener implements View.OnClickListener {
	final RegisterSuccess activity;

	AwardClickListener(RegisterSuccess activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.awardDialog != null) {
			activity.awardDialog.dismiss();
			activity.awardDialog = null;
		}
		activity.goAfterRegister();
	}
}
