package com.galmeto.meshow.room.chat;

import android.graphics.Bitmap;

/**
 * Told on the main thread when a chat image has been fetched, or could not be.
 */
public interface ImageDownloadListener {
	void onDownloadComplete(Bitmap bitmap);

	void onDownloadError();
}
