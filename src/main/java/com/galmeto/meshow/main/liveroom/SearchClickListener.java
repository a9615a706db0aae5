/*
 * Search button handler that builds an Intent from the fragment's host activity, starts
 * SearchActivity through the fragment, and then calls EventCodes.clear().
 */
package com.galmeto.meshow.main.liveroom;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.main.search.SearchActivity;
import com.galmeto.meshow.util.EventCodes;

final class SearchClickListener implements View.OnClickListener {
	final FlexibleLiveRoomFragment fragment;

	SearchClickListener(
			final FlexibleLiveRoomFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final View view) {
		final Intent intent = new Intent(
				this.fragment.getActivity(), SearchActivity.class);
		this.fragment.startActivity(intent);
		this.fragment.getActivity();
		// startActivity only queues the launch, so this clear runs before the new screen appears.
		EventCodes.clear();
	}
}
