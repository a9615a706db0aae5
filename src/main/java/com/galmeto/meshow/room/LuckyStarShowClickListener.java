package com.galmeto.meshow.room;

import android.view.View;

/**
 * The lucky-star bar opens the lucky-star list.
 */
final class LuckyStarShowClickListener implements View.OnClickListener {
	final ChatRoom room;

	LuckyStarShowClickListener(ChatRoom room) {
		this.room = room;
	}

	@Override
	public final void onClick(View v) {
		room.showLuckyStarList();
	}
}
