/*
 * Wraps one lazily created MediaPlayer in a five-state machine (idle, preparing, playing, paused,
 * stopped) held in state. setDataSource only records a URL. start() configures the player once per
 * source, tracked by sourceSet, and calls prepareAsync; the prepared, completion and error
 * listeners then call back into onPrepared, onCompleted and onFailed. Transitions also update
 * whichever optional views and PlayerListener are set, and a progress task on a main-looper
 * handler runs only while playing.
 */
package com.galmeto.meshow.dynamic;

import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.galmeto.meshow.model.DynamicItem;
import com.galmeto.meshow.util.Logger;

import java.io.IOException;

/**
 * Streams the audio of a dynamic with MediaPlayer. A list player (one-argument constructor) plays
 * whichever DynamicItem was set last and shows the state on that item's row; a detail player is
 * built for one URL and shows progress, a voice animation and a loading icon in the given views.
 */
public class AudioPlayer {
	static final String TAG = "AudioPlayer";

	static final int STATE_IDLE = 0;
	static final int STATE_PREPARING = 1;
	static final int STATE_PLAYING = 2;
	static final int STATE_PAUSED = 3;
	static final int STATE_STOPPED = 4;

	MediaPlayer player;
	int state = STATE_IDLE;
	private String dataSource;
	/**
	 * Set once the current source has been loaded into the player, and cleared on every reset so
	 * that start() configures the player again.
	 */
	private boolean sourceSet;
	DynamicItem currentItem;
	PlayerListener playListener;

	ProgressBar progressBar;
	AnimationDrawable voiceAnimation;
	ImageView loadingView;
	private RelativeLayout mediaLayout;
	/** 1 audio with a voice animation, 2 a photo with audio and a progress bar. */
	private int mode;
	/**
	 * Runs on the main looper, so progress ticks touch views on the UI thread whatever thread
	 * calls start().
	 */
	final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable progressTask = new AudioProgressTask(this);

	public AudioPlayer(PlayerListener listener) {
		this.playListener = listener;
	}

	public AudioPlayer(String url, ProgressBar progressBar, AnimationDrawable voiceAnimation,
			ImageView loadingView, RelativeLayout mediaLayout, int mode) {
		this.progressBar = progressBar;
		this.voiceAnimation = voiceAnimation;
		this.loadingView = loadingView;
		this.mediaLayout = mediaLayout;
		this.mode = mode;
		setDataSource(url);
	}

	public final void setOnPlayStateListener(PlayerListener listener) {
		this.playListener = listener;
	}

	public final PlayerListener getPlayListener() {
		return playListener;
	}

	public final void setDynamic(DynamicItem item) {
		this.currentItem = item;
	}

	public final void setCurrentItem(DynamicItem item) {
		setDynamic(item);
	}

	public final DynamicItem getCurrentDynamic() {
		return currentItem;
	}

	public final DynamicItem getCurrentItem() {
		return currentItem;
	}

	/**
	 * Stops anything playing and makes url the next thing start() plays.
	 */
	public final void setDataSource(String url) {
		// Any active playback is stopped first, so a new URL never plays over the old one.
		if (state == STATE_PLAYING || state == STATE_PAUSED || state == STATE_PREPARING) {
			stop();
		}
		dataSource = url;
		// Clearing sourceSet makes the next start() reset the player and load the new URL.
		sourceSet = false;
		state = STATE_IDLE;
	}

	public final MediaPlayer getPlayer() {
		if (player == null) {
			player = new MediaPlayer();
		}
		return player;
	}

	public final MediaPlayer getPlayingView() {
		return player;
	}

	public final MediaPlayer getCurrentAudio() {
		return player;
	}

	public final boolean isPlaying() {
		return state == STATE_PLAYING;
	}

	public final boolean isPaused() {
		return state == STATE_PAUSED;
	}

	public final boolean isPreparing() {
		return state == STATE_PREPARING;
	}

	public final boolean isLoading() {
		return isPreparing();
	}

	public final boolean isPrepared() {
		return player != null && (state == STATE_PLAYING || state == STATE_PAUSED || state == STATE_STOPPED);
	}

	/**
	 * Plays from the start, or resumes after pause(). The first start of a source prepares it
	 * asynchronously; playback begins once it is prepared.
	 */
	public final void start() {
		// Paused is the one state where start() resumes instead of starting over from the
		// beginning.
		if (state == STATE_PAUSED) {
			resume();
			return;
		}
		if (state == STATE_PLAYING || state == STATE_PREPARING || dataSource == null) {
			return;
		}
		MediaPlayer mp = getPlayer();
		try {
			// The listeners are attached along with the source, after reset(); a source that has
			// completed or been stopped takes this path again.
			if (!sourceSet) {
				mp.reset();
				mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mp.setDataSource(dataSource);
				mp.setOnPreparedListener(new AudioPreparedListener(this));
				mp.setOnCompletionListener(new AudioCompletionListener(this));
				mp.setOnErrorListener(new AudioErrorListener(this));
				sourceSet = true;
			}
			state = STATE_PREPARING;
			showLoading(true);
			if (playListener != null) {
				playListener.onPlayBuffering();
			}
			// Returns at once; playback begins in onPrepared, reached through
			// AudioPreparedListener.
			mp.prepareAsync();
		} catch (IOException e) {
			// IOException comes from a source that cannot be read and IllegalStateException from a
			// call made in the wrong player state; both end in onFailed, which resets the player
			// and reports stopped.
			Logger.error(TAG, "cannot play " + dataSource + ": " + e.getMessage());
			onFailed();
		} catch (IllegalStateException e) {
			Logger.error(TAG, "cannot play " + dataSource + ": " + e.getMessage());
			onFailed();
		}
	}

	/**
	 * Called when the source is ready: playback starts unless it was stopped meanwhile.
	 */
	final void onPrepared() {
		// A stop() or release() during preparation changes state or clears player, so a prepared
		// callback that arrives late starts nothing.
		if (state != STATE_PREPARING || player == null) {
			return;
		}
		showLoading(false);
		if (playListener != null) {
			playListener.onPlayPrepared();
		}
		player.start();
		state = STATE_PLAYING;
		if (progressBar != null) {
			progressBar.setMax(player.getDuration());
			progressBar.setProgress(0);
		}
		if (voiceAnimation != null) {
			voiceAnimation.start();
		}
		if (currentItem != null) {
			currentItem.showPlaying();
		}
		if (playListener != null) {
			playListener.onPlayStarted();
		}
		handler.removeCallbacks(progressTask);
		handler.post(progressTask);
	}

	final void onCompleted() {
		handler.removeCallbacks(progressTask);
		// Stopped, not idle: the URL stays, and start() plays it again from the beginning.
		state = STATE_STOPPED;
		sourceSet = false;
		resetViews();
		if (playListener != null) {
			playListener.onPlayCompleted();
		}
	}

	final void onFailed() {
		handler.removeCallbacks(progressTask);
		// Failure returns to idle and resets the player, and the listener gets onPlayStopped
		// rather than a completion.
		state = STATE_IDLE;
		sourceSet = false;
		if (player != null) {
			player.reset();
		}
		resetViews();
		if (playListener != null) {
			playListener.onPlayStopped();
		}
	}

	public final void pause() {
		if (state == STATE_PLAYING && player != null) {
			player.pause();
			state = STATE_PAUSED;
			// The progress loop ends, and the voice animation stops on its current frame rather
			// than being rewound.
			handler.removeCallbacks(progressTask);
			if (voiceAnimation != null) {
				voiceAnimation.stop();
			}
			if (currentItem != null) {
				currentItem.showPaused();
			}
		}
	}

	private void resume() {
		if (player != null) {
			player.start();
			state = STATE_PLAYING;
			if (voiceAnimation != null) {
				voiceAnimation.start();
			}
			if (currentItem != null) {
				currentItem.showPlaying();
			}
			handler.post(progressTask);
		}
	}

	/**
	 * Pauses while playing, resumes while paused. Returns true when it is paused afterwards.
	 */
	public final boolean togglePause() {
		// Other states are left alone; for example, while preparing nothing changes and false is
		// returned.
		if (state == STATE_PLAYING) {
			pause();
		} else if (state == STATE_PAUSED) {
			resume();
		}
		return state == STATE_PAUSED;
	}

	public final void stop() {
		handler.removeCallbacks(progressTask);
		// Only playing, paused or preparing count as active; a second stop() finds STOPPED and
		// fires no second onPlayStopped.
		boolean active = state == STATE_PLAYING || state == STATE_PAUSED || state == STATE_PREPARING;
		if (player != null && active) {
			// A source still preparing cannot be stopped, only reset; a stopped MediaPlayer must be
			// prepared again before it can start.
			if (state != STATE_PREPARING) {
				player.stop();
			}
			player.reset();
			sourceSet = false;
		}
		if (active) {
			state = STATE_STOPPED;
			resetViews();
			if (playListener != null) {
				playListener.onPlayStopped();
			}
		}
	}

	public final void stopPlaying() {
		stop();
	}

	public final void cancelLoading() {
		if (state == STATE_PREPARING) {
			stop();
		}
	}

	public final void release() {
		handler.removeCallbacks(progressTask);
		if (player != null) {
			// Frees the native player; a later start() builds a new one through getPlayer().
			player.release();
			player = null;
		}
		// Views are reset only if something was active, and no listener callback is made.
		if (state == STATE_PLAYING || state == STATE_PAUSED || state == STATE_PREPARING) {
			resetViews();
		}
		sourceSet = false;
		state = STATE_IDLE;
	}

	private void showLoading(boolean show) {
		if (loadingView != null) {
			loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
		}
		// In mode 2 the media layout is made visible on every call, whether the loading icon is
		// being shown or hidden.
		if (mode == 2 && mediaLayout != null) {
			mediaLayout.setVisibility(View.VISIBLE);
		}
	}

	private void resetViews() {
		showLoading(false);
		if (voiceAnimation != null) {
			voiceAnimation.stop();
			// Rewinds the voice animation to its first frame, unlike pause().
			voiceAnimation.selectDrawable(0);
		}
		if (progressBar != null) {
			progressBar.setProgress(0);
		}
		if (currentItem != null) {
			currentItem.showStopped();
		}
	}
}
