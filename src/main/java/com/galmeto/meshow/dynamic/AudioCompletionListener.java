/*
 * Forwards MediaPlayer's end-of-playback callback to AudioPlayer.onCompleted, which marks playback
 * stopped and resets its views.
 */
package com.galmeto.meshow.dynamic;

import android.media.MediaPlayer;

/**
 * The audio played to its end.
 */
final class AudioCompletionListener implements MediaPlayer.OnCompletionListener {
	final AudioPlayer player;

	AudioCompletionListener(AudioPlayer player) {
		this.player = player;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		player.onCompleted();
	}
}
