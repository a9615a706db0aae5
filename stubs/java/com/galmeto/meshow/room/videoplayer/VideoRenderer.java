// Stand-in for the native video engine (stream decoder and surface renderer) behind VideoPlayer: it decodes and draws nothing, it only reports the states the player waits for.
package com.galmeto.meshow.room.videoplayer;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

/**
 * open() reports PREPARING, then PLAYING for a stream URL (http, https, rtmp, rtsp with a host)
 * and ERROR for anything else, posted to the main thread.
 */
public final class VideoRenderer {

	public static final int PREPARING = 1;
	public static final int PLAYING = 2;
	public static final int STOPPED = 3;
	public static final int ERROR = 4;

	public interface Listener {
		void onStateChanged(int state);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final SurfaceHolder holder;
	private Listener listener;
	private boolean videoEnabled = true;
	private boolean audioEnabled = true;
	private boolean open;

	public VideoRenderer(SurfaceHolder holder, Listener listener) {
		this.holder = holder;
		this.listener = listener;
	}

	public void open(String url) {
		open = true;
		report(PREPARING);
		Uri uri = url == null ? null : Uri.parse(url);
		String scheme = uri == null ? null : uri.getScheme();
		boolean stream = scheme != null && uri.getHost() != null && uri.getHost().length() > 0
				&& (scheme.equals("http") || scheme.equals("https") || scheme.equals("rtmp") || scheme.equals("rtsp"));
		report(stream ? PLAYING : ERROR);
	}

	public void setVideoEnabled(boolean enabled) {
		videoEnabled = enabled;
	}

	public void setAudioEnabled(boolean enabled) {
		audioEnabled = enabled;
	}

	public boolean isVideoEnabled() {
		return videoEnabled;
	}

	public boolean isAudioEnabled() {
		return audioEnabled;
	}

	/** Reports STOPPED at once; reports still queued from open() are dropped. */
	public void close() {
		if (open && listener != null) {
			open = false;
			listener.onStateChanged(STOPPED);
		}
		listener = null;
	}

	private void report(final int state) {
		handler.post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onStateChanged(state);
				}
			}
		});
	}
}
