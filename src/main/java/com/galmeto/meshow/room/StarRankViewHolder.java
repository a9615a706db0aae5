/*
 * Holds the four views of one star rank row, so a recycled row skips repeated findViewById
 * lookups.
 */
package com.galmeto.meshow.room;

import android.widget.ImageView;
import android.widget.TextView;

final class StarRankViewHolder {
	ImageView iconView;
	TextView nameView;
	ImageView starView;
	TextView countView;

	final StarRankAdapter adapter;

	StarRankViewHolder(StarRankAdapter paramAdapter) {
		this.adapter = paramAdapter;
	}
}
