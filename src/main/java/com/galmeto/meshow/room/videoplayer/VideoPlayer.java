package com.galmeto.meshow.room.videoplayer;

import android.os.Handler;
import android.view.SurfaceView;

/**
 * Plays one room stream on a SurfaceView through the native VideoRenderer. The UI handler gets 1
 * (show loading) while the stream prepares and 2 (hide loading) once it plays, stops or fails;
 * the play listener gets every state (STATE_*).
 */
public class VideoPlayer implements VideoRenderer.Listener {

	public static final int STATE_PREPARING = VideoRenderer.PREPARING;
	public static final int STATE_PLAYING = VideoRenderer.PLAYING;
	public static final int STATE_STOPPED = VideoRenderer.STOPPED;
	public static final int STATE_ERROR = VideoRenderer.ERROR;

	public interface VideoPlayListener {
		public void notifyNetworkState(int state);
	}

	private final SurfaceView surfaceView;
	private VideoRenderer renderer;
	private Handler uiHandler;
	private VideoPlayListener playListener;
	private String url;
	private int state = STATE_STOPPED;
	private boolean paused;
	private boolean videoDisabled;
	private boolean onlive;

	public VideoPlayer(SurfaceView surfaceView) {
		this.surfaceView = surfaceView;
	}

	public final void setUiHandler(Handler handler) {
		this.uiHandler = handler;
	}

	public final void setVideoPlayListener(VideoPlayListener listener) {
		this.playListener = listener;
	}

	/** An audio cover lies over the surface: only the sound is played. */
	public final void setOnliveFlag(boolean onlive) {
		this.onlive = onlive;
		if (renderer != null) {
			renderer.setVideoEnabled(!onlive && !videoDisabled);
		}
	}

	public final void setVideoSource(String url) {
		this.url = url;
		open();
	}

	public final int getState() {
		return state;
	}

	/** Resumes after stop() or disableVideo(); a stream that still runs only gets its picture back. */
	public final void startPlayIfStopped() {
		if (url == null) {
			return;
		}
		if (renderer != null && state == STATE_PLAYING) {
			paused = false;
			videoDisabled = false;
			renderer.setVideoEnabled(!onlive);
		} else if (paused || state == STATE_STOPPED || state == STATE_ERROR) {
			open();
		}
	}

	public final boolean isVideoPaused() {
		return paused;
	}

	/** Keeps the sound but stops drawing the picture. */
	public final void disableVideo() {
		paused = true;
		videoDisabled = true;
		if (renderer != null) {
			renderer.setVideoEnabled(false);
		}
	}

	public final void stop() {
		paused = true;
		close();
	}

	/** Stops playback; release also forgets the UI handler and listener for good. */
	public final void onDestroy(boolean release) {
		stop();
		if (release) {
			uiHandler = null;
			playListener = null;
		}
	}

	/** Gives up a stream that does not come: loading ends and nothing plays. */
	public final void stopLoading() {
		close();
		post(2);
	}

	/** Opens the last stream again. */
	public final void connectVideo() {
		if (url != null) {
			open();
		}
	}

	final void applyAudio() {
		if (renderer != null) {
			renderer.setAudioEnabled(!MPAudioTrack.isAudioDisabled());
		}
	}

	private void open() {
		close();
		paused = false;
		videoDisabled = false;
		renderer = new VideoRenderer(surfaceView.getHolder(), this);
		renderer.setVideoEnabled(!onlive);
		MPAudioTrack.attach(this);
		applyAudio();
		renderer.open(url);
	}

	private void close() {
		if (renderer != null) {
			VideoRenderer old = renderer;
			renderer = null;
			old.close();
			MPAudioTrack.detach(this);
			state = STATE_STOPPED;
		}
	}

	@Override
	public final void onStateChanged(int newState) {
		state = newState;
		post(newState == STATE_PREPARING ? 1 : 2);
		if (playListener != null) {
			playListener.notifyNetworkState(newState);
		}
	}

	private void post(int what) {
		if (uiHandler != null) {
			uiHandler.sendEmptyMessage(what);
		}
	}
}
