/*
 * Forwards MediaPlayer's prepared callback to AudioPlayer.onPrepared, which starts playback unless
 * the player has left the preparing state.
 */
package com.galmeto.meshow.dynamic;

import android.media.MediaPlayer;

/**
 * The source is ready to play.
 */
final class AudioPreparedListener implements MediaPlayer.OnPreparedListener {
	final AudioPlayer player;

	AudioPreparedListener(AudioPlayer player) {
		this.player = player;
	}

	@Override
	public final void onPrepared(MediaPlayer mp) {
		player.onPrepared();
	}
}
