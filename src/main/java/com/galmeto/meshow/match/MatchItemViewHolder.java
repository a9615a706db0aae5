/*
 * Holds the views of one match list row, either the load-more row or a match row;
 * MatchListAdapter.getView builds it and stores it as the row's tag.
 */
package com.galmeto.meshow.match;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class MatchItemViewHolder {
	MatchItemViewHolder(MatchListAdapter adapter, byte marker) {
		this(adapter);
	}

	private MatchItemViewHolder(MatchListAdapter adapter) {
		this.adapter = adapter;
	}

	View loadMoreView;
	ImageView bannerImage;
	TextView statusText;
	View matchAllView;
	final MatchListAdapter adapter;

	
}
