package com.galmeto.meshow.dynamic;

import android.media.MediaPlayer;

import com.galmeto.meshow.util.Logger;

/**
 * The audio could not be played; the player goes back to idle.
 */
final class AudioErrorListener implements MediaPlayer.OnErrorListener {
	final AudioPlayer player;

	AudioErrorListener(AudioPlayer player) {
		this.player = player;
	}

	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		Logger.error(AudioPlayer.TAG, "play error " + what + "/" + extra);
		player.onFailed();
		return true;
	}
}
