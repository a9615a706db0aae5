/*
 * Switches a detail screen's play icon between the play and pause drawables as AudioPlayer reports
 * its state.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.meshow.R;

/**
 * Keeps the play button of a photo with audio in step with the player.
 */
final class AudioPlayListener implements PlayerListener {
	final MessageDetailedImage activity;

	AudioPlayListener(MessageDetailedImage activity) {
		this.activity = activity;
	}

	/**
	 * Prepared, progress and buffering need no icon change, so these callbacks do nothing.
	 */
	@Override
	public final void onPlayPrepared() {
	}

	@Override
	public final void onPlayProgress(int position, int duration) {
	}

	/**
	 * Stopping and completion both put the play drawable back, so the next tap reads as play.
	 */
	@Override
	public final void onPlayStopped() {
		activity.playIcon.setImageResource(R.drawable.kk_dynamic_details_shuoshuo_play);
	}

	@Override
	public final void onPlayStarted() {
		activity.playIcon.setImageResource(R.drawable.kk_dynamic_details_shuoshuo_pause);
	}

	@Override
	public final void onPlayBuffering() {
	}

	@Override
	public final void onPlayCompleted() {
		activity.playIcon.setImageResource(R.drawable.kk_dynamic_details_shuoshuo_play);
	}
}
