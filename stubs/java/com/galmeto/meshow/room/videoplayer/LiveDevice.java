// Stand-in for the native live device (camera capture, encoder and stream pusher) behind VideoLive: it captures and sends nothing, it only reports the states the live screen waits for.
package com.galmeto.meshow.room.videoplayer;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

/**
 * start() reports started for a push URL (rtmp, http or https with a host) and failed for anything
 * else. The stand-in camera has no flash. Reports arrive on the main thread.
 */
public final class LiveDevice {

	public interface Listener {
		void onStarted(boolean success);

		void onFlashAvailable(boolean available);

		/** The push connection broke; the stand-in sends nothing, so it never breaks. */
		void onDisconnected();
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final SurfaceHolder preview;
	private Listener listener;
	private boolean previewing;
	private int camera;
	private boolean flash;

	public LiveDevice(SurfaceHolder preview, Listener listener) {
		this.preview = preview;
		this.listener = listener;
	}

	public void start(String url) {
		Uri uri = url == null ? null : Uri.parse(url);
		String scheme = uri == null ? null : uri.getScheme();
		final boolean ok = scheme != null && uri.getHost() != null && uri.getHost().length() > 0
				&& (scheme.equals("rtmp") || scheme.equals("http") || scheme.equals("https"));
		previewing = ok;
		handler.post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onFlashAvailable(false);
					listener.onStarted(ok);
				}
			}
		});
	}

	public boolean isPreviewing() {
		return previewing;
	}

	public void switchCamera() {
		camera = 1 - camera;
	}

	public void setFlash(boolean on) {
		flash = on;
	}

	public void stop() {
		previewing = false;
		listener = null;
	}
}
