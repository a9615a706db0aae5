/*
 * View holder for one adapter row: news rows fill rootView through message, and load-more rows
 * fill only progress and info.
 */
package com.galmeto.meshow.news;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

final class ItemHolder {
	View rootView;
	View viewMore;
	TextView title;
	ImageView readFlag;
	TextView time;
	ImageView image;
	TextView message;

	ProgressBar progress;
	TextView info;

	final NewsAdapter adapter;
	
	ItemHolder(NewsAdapter adapter) {
		this.adapter = adapter;
	}
}
