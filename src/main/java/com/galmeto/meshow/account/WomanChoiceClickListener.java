/*
 * Forwards a tap on the woman choice to RegisterSuccess.selectWoman and keeps no state of its own.
 */
package com.galmeto.meshow.account;

import android.view.View;

final class WomanChoiceClickListener implements View.OnClickListener {
	final RegisterSuccess activity;

	WomanChoiceClickListener(RegisterSuccess activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.selectWoman();
	}
}
