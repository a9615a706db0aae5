/*
 * Maps player callbacks onto the host's media item and handler. Every callback except
 * onPlayProgress sets a play state: 1 for buffering, 2 for started, and 3 for prepared, stopped or
 * completed. Prepared, started, stopped and buffering also post message 2, with arg1 11 while
 * buffering and 10 otherwise.
 */
package com.galmeto.meshow.room.mode;

import android.os.Message;

import com.galmeto.meshow.dynamic.PlayerListener;
import com.galmeto.meshow.util.Logger;

/**
 * Handle playback events.
 */
final class PlaybackStateListener implements PlayerListener {
	final PhotoItemHolder host;

	PlaybackStateListener(PhotoItemHolder parent) {
		this.host = parent;
	}

	@Override
	public final void onPlayPrepared() {
		Message msgHandler = host.handler.obtainMessage(2, 10, 0);
		host.handler.sendMessage(msgHandler);

		host.mediaItem.setPlayState(3);
	}

	@Override
	public final void onPlayProgress(int position, int duration) {
	}

	@Override
	public final void onPlayStopped() {
		Logger.info(PhotoItemHolder.TAG, "stop play");
		host.loadingAnim.stop();
		// Stopping and completing both halt the loading animation and show its frame 3.
		host.loadingAnim.selectDrawable(3);

		host.mediaItem.setPlayState(3);

		Message msgHandler = host.handler.obtainMessage(2, 10, 0);
		host.handler.sendMessage(msgHandler);
	}

	@Override
	public final void onPlayStarted() {
		Logger.info(PhotoItemHolder.TAG, "start play");
		// The animation is started only when it isn't already running, so a running one is left
		// untouched.
		if (!host.loadingAnim.isRunning())
			host.loadingAnim.start();
		host.mediaItem.setPlayState(2);

		Message msgHandler = host.handler.obtainMessage(2, 10, 0);
		host.handler.sendMessage(msgHandler);
	}

	@Override
	public final void onPlayBuffering() {
		Message msgHandler = host.handler.obtainMessage(2, 11, 0);
		host.handler.sendMessage(msgHandler);

		host.mediaItem.setPlayState(1);
	}

	@Override
	public final void onPlayCompleted() {
		Logger.info(PhotoItemHolder.TAG, "complet play");
		host.loadingAnim.stop();
		host.loadingAnim.selectDrawable(3);

		host.mediaItem.setPlayState(3);
	}
}
