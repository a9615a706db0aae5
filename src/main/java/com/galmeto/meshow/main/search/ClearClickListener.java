/*
 * Setting the text to empty fires SearchInputWatcher, which hides the clear button and returns the
 * screen to its search words.
 */
package com.galmeto.meshow.main.search;

import android.view.View;

/**
 * Empties the search input.
 */
final class ClearClickListener implements View.OnClickListener {
	final SearchActivity activity;

	ClearClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.searchInput.setText("");
	}
}
