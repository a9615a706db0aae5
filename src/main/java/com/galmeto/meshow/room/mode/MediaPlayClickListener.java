package com.galmeto.meshow.room.mode;

import android.view.View;

import com.galmeto.meshow.dynamic.AudioPlayer;

/**
 * The play button of a news row: stops the row's media when it plays, else plays it with the
 * list's player (stopping whatever played before).
 */
final class MediaPlayClickListener implements View.OnClickListener {
	final PhotoItemHolder holder;

	MediaPlayClickListener(PhotoItemHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(View v) {
		AudioPlayer player = holder.player;
		if (player == null || holder.mediaItem == null) {
			return;
		}
		int state = holder.mediaItem.getPlayState();
		if (state == 1 || state == 2) {
			player.stop();
			return;
		}
		player.stop();
		player.setOnPlayStateListener(new PlaybackStateListener(holder));
		player.setDataSource(holder.mediaItem.getPlayUrl());
		player.start();
	}
}
