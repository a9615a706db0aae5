package com.galmeto.meshow.dynamic;

import android.view.View;

/**
 * The title's back button: returns the changed counts, as the back key does.
 */
final class BackClickListener implements View.OnClickListener {
	final MessageDetailedImage activity;

	BackClickListener(MessageDetailedImage activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finishWithResult();
	}
}
