package com.galmeto.meshow.room.videoplayer;

import android.content.Context;
import android.view.SurfaceView;

/**
 * Phone live: camera preview on the first surface and the push of the stream to the room's push
 * URL through the native LiveDevice. The listener hears whether the live started, whether the
 * camera has a flash and when the push connection breaks.
 */
public class VideoLive implements LiveDevice.Listener {

	public interface VideoLiveListener {
		public void notifyNetworkDisconnected(boolean disconnected);

		public void notifyStartLive(boolean success);

		public void setFlashMode(boolean available);
	}

	private final Context context;
	private final SurfaceView previewView;
	private final SurfaceView dummyView;
	private LiveDevice device;
	private VideoLiveListener listener;
	private String url;

	public VideoLive(Context context, SurfaceView previewView, SurfaceView dummyView) {
		this.context = context;
		this.previewView = previewView;
		this.dummyView = dummyView;
	}

	public final void setVideoLiveListener(VideoLiveListener listener) {
		this.listener = listener;
	}

	/** Starts preview and push to url. */
	public final void setUrl(String url) {
		this.url = url;
		start();
	}

	public final void onRestartPush() {
		if (url != null) {
			start();
		}
	}

	public final void onStopLive() {
		if (device != null) {
			device.stop();
			device = null;
		}
	}

	public final boolean isOnPreview() {
		return device != null && device.isPreviewing();
	}

	public final void onSetFlashMode(boolean on) {
		if (device != null) {
			device.setFlash(on);
		}
	}

	public final void onSwitchCamClick() {
		if (device != null) {
			device.switchCamera();
		}
	}

	private void start() {
		onStopLive();
		device = new LiveDevice(previewView.getHolder(), this);
		device.start(url);
	}

	@Override
	public final void onStarted(boolean success) {
		if (listener != null) {
			listener.notifyStartLive(success);
		}
	}

	@Override
	public final void onFlashAvailable(boolean available) {
		if (listener != null) {
			listener.setFlashMode(available);
		}
	}

	@Override
	public final void onDisconnected() {
		if (listener != null) {
			listener.notifyNetworkDisconnected(true);
		}
	}
}
