/*
 * Routes the keyboard's action to the search button's click, so trimming, the empty check and
 * saving the word run in one place.
 */
package com.galmeto.meshow.main.search;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The keyboard's search action does what the search button does.
 */
final class SearchEditorListener implements TextView.OnEditorActionListener {
	final SearchActivity activity;

	SearchEditorListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only a key's down press searches; returning true consumes both presses.
		if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
			return true;
		}
		activity.searchButton.performClick();
		return true;
	}
}
