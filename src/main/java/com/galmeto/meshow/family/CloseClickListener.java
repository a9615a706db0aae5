/*
 * Finishes the FamilyActivity it was built with whenever its view is clicked.
 */
package com.galmeto.meshow.family;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

	@Override
	public final void onClick(View v) {
		this.activity.finish();
	}

	CloseClickListener(FamilyActivity activity) {
		this.activity = activity;
	}

	final FamilyActivity activity;

}
