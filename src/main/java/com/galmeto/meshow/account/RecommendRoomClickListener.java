/*
 * Links a grid cell's tap to toggling the room at the position captured when that cell was last
 * bound.
 */
package com.galmeto.meshow.account;

import android.view.View;

final class RecommendRoomClickListener implements View.OnClickListener {
	final RecommendRoomAdapter adapter;
	final int position;

	RecommendRoomClickListener(RecommendRoomAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		adapter.toggle(position);
	}
}
