/*
 * A FrameLayout stacks three layers: a full-size CustomSurfaceView, a centred ProgressBar and a
 * bottom control bar. The control bar holds a play button, a weighted SeekBar and a time label.
 * The seek bar and label are handed to the player so it can update them. setVideoPath shows the
 * spinner and hides the bar. onVideoStarted swaps them and queues message 22 on
 * ControlsHideHandler 3000 ms later. release clears that handler's queue before freeing the
 * player.
 */
package com.galmeto.meshow.dynamic;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;

/**
 * An in-line video player: the video surface, a loading spinner and a control bar (play/pause,
 * seek bar, time) that hides itself three seconds after a tap.
 */
public class VideoPlayView extends FrameLayout {
	final Context context;
	CustomSurfaceView player;
	View controlBar;
	View loadingView;
	ControlsHideHandler controlHandler;
	/**
	 * Set by pause and cleared by both resume and setVideoPath.
	 */
	boolean paused;
	private ImageView playButton;

	public VideoPlayView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public VideoPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	private void init() {
		player = new CustomSurfaceView(context, this);
		// Added first so the spinner and control bar, added later, draw on top of the video.
		addView(player, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

		loadingView = new ProgressBar(context);
		addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		LinearLayout bar = new LinearLayout(context);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setBackgroundResource(R.color.kk_black_50);
		playButton = new ImageView(context);
		playButton.setImageResource(R.drawable.kk_dynamic_details_play);
		playButton.setOnClickListener(new PlayPauseClickListener(this));
		bar.addView(playButton);
		SeekBar seekBar = new SeekBar(context);
		seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
		// Zero width with weight 1 lets the seek bar fill the space between the button and the
		// time label.
		bar.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		TextView timeText = new TextView(context);
		bar.addView(timeText);
		// Stays hidden until onVideoStarted; INVISIBLE keeps its height in the layout.
		bar.setVisibility(View.INVISIBLE);
		controlBar = bar;
		addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		// The player writes progress and time into these, so they must be set before a video is
		// opened.
		player.progressBar = seekBar;
		player.timeText = timeText;

		controlHandler = new ControlsHideHandler(this);
		setOnTouchListener(new ControlsTouchListener(this));
		player.setOnCompletionListener(new PlaybackCompleteListener(this));
	}

	/**
	 * Sizes the player to the display's width at 4:3.
	 */
	public final void setDisplay(Display display) {
		int width = display.getWidth();
		ViewGroup.LayoutParams params = getLayoutParams();
		if (params != null) {
			// Integer math: a 1080-pixel-wide display gives a height of 1080*3/4 = 810; with no
			// layout params yet, nothing changes.
			params.height = width * 3 / 4;
			setLayoutParams(params);
		}
	}

	public final void setVideoPath(String path) {
		paused = false;
		loadingView.setVisibility(View.VISIBLE);
		controlBar.setVisibility(View.INVISIBLE);
		player.setVideoPath(path);
	}

	/**
	 * Same as setVideoPath, so a new video also resets the paused flag and the loading state.
	 */
	public final void play(String path) {
		setVideoPath(path);
	}

	final void onVideoStarted() {
		loadingView.setVisibility(View.GONE);
		controlBar.setVisibility(View.VISIBLE);
		// Message 22 is the delayed hide; 3000L is the three-second delay.
		controlHandler.sendEmptyMessageDelayed(22, 3000L);
	}

	public final void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		player.setOnCompletionListener(listener);
	}

	public final void pause() {
		paused = true;
		player.pause();
	}

	public final void resume() {
		paused = false;
		player.resume();
	}

	public final void stop() {
		player.stop();
	}

	public final void release() {
		// Pending hide messages are removed first so none runs after the player is gone.
		controlHandler.removeCallbacksAndMessages(null);
		player.releasePlayer();
	}
}
