/*
 * Forwards a tap on its view to RegisterSuccess.selectMan and keeps no state of its own.
 */
package com.galmeto.meshow.account;

import android.view.View;

final class ManChoiceClickListener implements View.OnClickListener {
	final RegisterSuccess activity;

	ManChoiceClickListener(RegisterSuccess activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.selectMan();
	}
}
