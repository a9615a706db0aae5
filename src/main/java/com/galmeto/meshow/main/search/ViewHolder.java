/*
 * Holds the child views of one search result row, looked up once in SearchResultAdapter.getView
 * and kept as the row view's tag so that recycled rows skip the lookups.
 */
package com.galmeto.meshow.main.search;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {

	ViewHolder(SearchResultAdapter searchresultadapter) {
		super();
		adapter = searchresultadapter;
	}

	ImageView avatar;
	ImageView aLv;
	ImageView rLv;
	ImageView itemArrow;
	TextView name;
	final SearchResultAdapter adapter;
	TextView luckId;
	TextView respectId;
	TextView liveState;

}
