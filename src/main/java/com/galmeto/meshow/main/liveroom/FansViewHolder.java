/*
 * Row view cache for FansAdapter: the views are looked up once when a row is inflated, then stored
 * as the row's tag.
 */
package com.galmeto.meshow.main.liveroom;

import android.widget.ImageView;
import android.widget.TextView;

final class FansViewHolder {

	final FansAdapter adapter;

	ImageView avatar;

	TextView name;

	ImageView rLevel;

	ImageView aLevel;

	TextView luckId;

	ImageView arrow;

	TextView liveState;

	FansViewHolder(FansAdapter fansAdapter) {
		adapter = fansAdapter;
	}
}
