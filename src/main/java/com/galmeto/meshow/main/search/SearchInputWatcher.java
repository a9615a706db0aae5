package com.galmeto.meshow.main.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button only while the input holds text; an emptied input goes back to the
 * search words.
 */
final class SearchInputWatcher implements TextWatcher {
	final SearchActivity activity;

	SearchInputWatcher(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		if (s.length() <= 0) {
			activity.clearButton.setVisibility(View.GONE);
			activity.showWords();
		} else {
			activity.clearButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
