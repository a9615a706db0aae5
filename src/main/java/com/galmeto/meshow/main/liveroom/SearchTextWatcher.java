/*
 * Shows the clear button only while the search input holds text, checking again after every edit;
 * the before-change and on-change hooks are left empty.
 */
package com.galmeto.meshow.main.liveroom;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.galmeto.meshow.main.search.SearchActivity;

final class SearchTextWatcher implements TextWatcher {

	final SearchActivity search;

	SearchTextWatcher(SearchActivity searchActivity) {
		search = searchActivity;
	}

	public final void afterTextChanged(Editable s) {
		if (search.searchInput.getText().length() <= 0) {
			search.clearButton.setVisibility(View.GONE);
		} else {
			search.clearButton.setVisibility(View.VISIBLE);
		}
	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
