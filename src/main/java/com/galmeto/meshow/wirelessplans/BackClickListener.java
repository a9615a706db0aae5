/*
 * Forwards a click on the back view to UniWirelessPlansActivity.onBack, passing the clicked view
 * along.
 */
package com.galmeto.meshow.wirelessplans;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final UniWirelessPlansActivity activity;

	BackClickListener(UniWirelessPlansActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.onBack(view);
	}
}
