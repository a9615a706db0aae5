package com.galmeto.meshow.room.chat;

import android.graphics.Bitmap;

/**
 * Hands a fetched gift picture (or the failure) to its listener on the main thread.
 */
final class GiftImageResult implements Runnable {
	final ImageDownloadListener listener;
	final Bitmap bitmap;

	GiftImageResult(ImageDownloadListener listener, Bitmap bitmap) {
		this.listener = listener;
		this.bitmap = bitmap;
	}

	@Override
	public final void run() {
		if (bitmap != null) {
			listener.onDownloadComplete(bitmap);
		} else {
			listener.onDownloadError();
		}
	}
}
