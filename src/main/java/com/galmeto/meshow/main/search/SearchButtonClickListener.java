package com.galmeto.meshow.main.search;

import android.text.TextUtils;
import android.view.View;

import com.galmeto.meshow.UserSession;

/**
 * The search button: searches for the typed text and keeps it as a recent word.
 */
final class SearchButtonClickListener implements View.OnClickListener {
	final SearchActivity activity;

	SearchButtonClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String word = activity.searchInput.getText().toString().trim();
		if (TextUtils.isEmpty(word)) {
			return;
		}
		activity.search(word);
		UserSession.getInstance().saveSearchWord(word);
		activity.hideInput();
	}
}
