package com.galmeto.meshow.dynamic;

import android.view.SurfaceHolder;

/**
 * Opens the video once its surface exists and releases it when the surface goes.
 */
final class VideoSurfaceCallback implements SurfaceHolder.Callback {
	final CustomSurfaceView view;

	VideoSurfaceCallback(CustomSurfaceView view) {
		this.view = view;
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		view.surfaceReady = true;
		view.open();
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		view.surfaceReady = false;
		view.releasePlayer();
	}
}
