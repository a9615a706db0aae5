/*
 * Samples the position and duration, feeds the progress bar and listener, and reposts itself every
 * 500 ms on the main handler.
 */
package com.galmeto.meshow.dynamic;

/**
 * Reports the play position every half second while the audio plays.
 */
final class AudioProgressTask implements Runnable {
	final AudioPlayer player;

	AudioProgressTask(AudioPlayer player) {
		this.player = player;
	}

	@Override
	public final void run() {
		// Leaving the playing state ends the loop here, even if the callback was not removed.
		if (player.player == null || player.state != AudioPlayer.STATE_PLAYING) {
			return;
		}
		int position = player.player.getCurrentPosition();
		int duration = player.player.getDuration();
		if (player.progressBar != null) {
			player.progressBar.setMax(duration);
			player.progressBar.setProgress(position);
		}
		if (player.playListener != null) {
			player.playListener.onPlayProgress(position, duration);
		}
		player.handler.postDelayed(this, 500);
	}
}
