package com.galmeto.meshow.dynamic;

/**
 * Play state changes of an AudioPlayer.
 */
public interface PlayerListener {
	void onPlayPrepared();

	void onPlayProgress(int position, int duration);

	void onPlayStopped();

	void onPlayStarted();

	void onPlayBuffering();

	void onPlayCompleted();
}
