/*
 * Wraps one MediaPlayer around this surface for a VideoPlayView. setVideoPath stores the path and
 * opens at once only when surfaceReady is already true. open() replaces any old player, attaches
 * it to the surface holder and prepares it asynchronously. VideoPreparedListener then calls
 * onPrepared, which starts playback, tells the owner and begins the progress updater on the
 * main-thread handler. The control methods act only while a player exists, and releasePlayer frees
 * it so a later open() can build a new one.
 */
package com.galmeto.meshow.dynamic;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galmeto.meshow.util.Logger;

import java.io.IOException;

/**
 * The surface a VideoPlayView draws its video on. Playback starts once both the surface and the
 * video are ready; the seek bar and time text follow the position.
 */
public class CustomSurfaceView extends SurfaceView {
	/**
	 * Null until open() runs and again after releasePlayer, which is why every control method
	 * checks it first.
	 */
	MediaPlayer player;
	SeekBar progressBar;
	TextView timeText;
	/**
	 * Length in milliseconds, read in onPrepared because it is not known before preparation ends.
	 */
	int duration;
	/**
	 * Bound to the main looper so the progress updater can touch the seek bar and time text.
	 */
	final Handler handler = new Handler(Looper.getMainLooper());
	final int updateInterval = 500;
	final VideoPlayView owner;
	private String path;
	boolean surfaceReady;
	/**
	 * Kept so that a player built later by open() gets the same listener, not only the current
	 * one.
	 */
	private MediaPlayer.OnCompletionListener completionListener;
	private final Runnable progressUpdater = new ProgressUpdater(this);

	public CustomSurfaceView(Context context, VideoPlayView owner) {
		super(context);
		this.owner = owner;
		getHolder().addCallback(new VideoSurfaceCallback(this));
	}

	final void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		completionListener = listener;
		if (player != null) {
			player.setOnCompletionListener(listener);
		}
	}

	final void setVideoPath(String path) {
		this.path = path;
		// The player needs the surface holder for setDisplay, so before the surface exists the
		// path is only stored.
		if (surfaceReady) {
			open();
		}
	}

	final void open() {
		if (path == null) {
			return;
		}
		// Releasing first keeps at most one player per view and cancels the old player's progress
		// updates.
		releasePlayer();
		player = new MediaPlayer();
		try {
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setDisplay(getHolder());
			player.setDataSource(path);
			player.setOnPreparedListener(new VideoPreparedListener(this));
			if (completionListener != null) {
				player.setOnCompletionListener(completionListener);
			}
			// Returns at once; playback begins later in onPrepared through VideoPreparedListener.
			player.prepareAsync();
		} catch (IOException e) {
			Logger.error("CustomSurfaceView", "cannot open " + path + ": " + e.getMessage());
		} catch (IllegalStateException e) {
			Logger.error("CustomSurfaceView", "cannot open " + path + ": " + e.getMessage());
		}
	}

	final void onPrepared() {
		duration = player.getDuration();
		player.start();
		owner.onVideoStarted();
		// Removing before posting keeps a second prepare from running two update loops at once.
		handler.removeCallbacks(progressUpdater);
		handler.post(progressUpdater);
	}

	/**
	 * Pauses while playing, plays while paused. Returns true when it is paused afterwards.
	 */
	final boolean togglePause() {
		// With no player there is nothing playing, so it reports paused.
		if (player == null) {
			return true;
		}
		if (player.isPlaying()) {
			player.pause();
			return true;
		}
		player.start();
		handler.post(progressUpdater);
		return false;
	}

	final void seekTo(int position) {
		if (player != null) {
			player.seekTo(position);
		}
	}

	final void pause() {
		if (player != null && player.isPlaying()) {
			player.pause();
		}
	}

	final void resume() {
		if (player != null && !player.isPlaying()) {
			player.start();
			handler.post(progressUpdater);
		}
	}

	final void stop() {
		// The updater is cancelled even when there is no player or it is not playing.
		handler.removeCallbacks(progressUpdater);
		if (player != null && player.isPlaying()) {
			player.stop();
		}
	}

	final void releasePlayer() {
		handler.removeCallbacks(progressUpdater);
		if (player != null) {
			player.release();
			player = null;
		}
	}

	/**
	 * Milliseconds as minutes and seconds, e.g. 75000 gives "01:15".
	 */
	final String formatTime(int millis) {
		// Worked example: 605000 ms gives 605 s, so 10 minutes and 5 seconds, shown as "10:05";
		// anything under 1000 ms shows "00:00", and there is no hour field, so 100 minutes shows
		// as "100:00".
		int seconds = millis / 1000;
		int minutes = seconds / 60;
		seconds = seconds % 60;
		return (minutes < 10 ? "0" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
	}
}
