/*
 * Click handler that runs a search on the GroupSearch it was built with; the clicked view is not
 * read.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.view.View;

/**
 * The search button of GroupSearch.
 */
final class SearchGroupClickListener implements View.OnClickListener {
	final GroupSearch groupSearch;

	SearchGroupClickListener(GroupSearch groupSearch) {
		this.groupSearch = groupSearch;
	}

	@Override
	public final void onClick(View v) {
		groupSearch.search();
	}
}
