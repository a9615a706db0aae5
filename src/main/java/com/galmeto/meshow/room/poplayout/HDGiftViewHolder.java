package com.galmeto.meshow.room.poplayout;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one cell of the landscape gift grid.
 */
final class HDGiftViewHolder {
	final HDGiftGridAdapter adapter;
	View bg;
	ImageView thumb;
	ImageView mask;
	TextView name;
	TextView price;

	HDGiftViewHolder(HDGiftGridAdapter adapter) {
		this.adapter = adapter;
	}
}
