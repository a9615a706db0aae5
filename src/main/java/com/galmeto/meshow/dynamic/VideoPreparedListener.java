/*
 * Passes MediaPlayer's prepared callback to CustomSurfaceView.onPrepared, ignoring the MediaPlayer
 * argument.
 */
package com.galmeto.meshow.dynamic;

import android.media.MediaPlayer;

/**
 * The video is ready: it starts playing.
 */
final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
	final CustomSurfaceView view;

	VideoPreparedListener(CustomSurfaceView view) {
		this.view = view;
	}

	@Override
	public final void onPrepared(MediaPlayer mp) {
		view.onPrepared();
	}
}
