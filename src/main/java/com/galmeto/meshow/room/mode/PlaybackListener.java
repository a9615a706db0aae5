package com.galmeto.meshow.room.mode;

/**
 * Callbacks for playback progress, start, pause and seek, with all times given as longs.
 */
public interface PlaybackListener {
	void onProgress(int index, long current);
	void onStart(long current);
	void onPause(long current);
	void onSeek(long time);
}
