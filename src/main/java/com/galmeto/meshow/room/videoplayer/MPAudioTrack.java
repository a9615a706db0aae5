/*
 * Keeps one process-wide mute flag and the players that have an open renderer; a player attaches
 * when it opens and detaches when it closes, and each change of the flag is pushed to every
 * attached player through applyAudio.
 */
package com.galmeto.meshow.room.videoplayer;

import java.util.ArrayList;

/**
 * The room's sound output. disableAudio(true) mutes every running player (e.g. while speech input
 * listens) until disableAudio(false).
 */
public final class MPAudioTrack {

	private static boolean audioDisabled;
	private static final ArrayList players = new ArrayList();

	private MPAudioTrack() {
	}

	public static void disableAudio(boolean disable) {
		ArrayList running;
		synchronized (players) {
			audioDisabled = disable;
			// The copy lets applyAudio, which takes this lock again through isAudioDisabled, run
			// after the lock is released.
			running = new ArrayList(players);
		}
		for (int i = 0; i < running.size(); i++) {
			((VideoPlayer) running.get(i)).applyAudio();
		}
	}

	public static boolean isAudioDisabled() {
		synchronized (players) {
			return audioDisabled;
		}
	}

	static void attach(VideoPlayer player) {
		synchronized (players) {
			if (!players.contains(player)) {
				players.add(player);
			}
		}
	}

	static void detach(VideoPlayer player) {
		synchronized (players) {
			players.remove(player);
		}
	}
}
