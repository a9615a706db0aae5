/*
 * Hides the soft keyboard for the search input, then finishes SearchActivity, so the keyboard goes
 * away together with the screen.
 */
package com.galmeto.meshow.main.search;

import android.view.View;

/**
 * Closes the search screen.
 */
final class BackClickListener implements View.OnClickListener {
	final SearchActivity activity;

	BackClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.hideInput();
		activity.finish();
	}
}
