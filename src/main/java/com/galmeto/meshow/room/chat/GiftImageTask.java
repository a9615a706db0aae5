package com.galmeto.meshow.room.chat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.util.MeshowUtil;

import java.io.File;

/**
 * Fetches a gift picture into the gift cache (named by the URL's hash) unless it is there, decodes
 * it and reports on the main thread.
 */
final class GiftImageTask implements Runnable {
	final String url;
	final ImageDownloadListener listener;

	GiftImageTask(String url, ImageDownloadListener listener) {
		this.url = url;
		this.listener = listener;
	}

	@Override
	public final void run() {
		File file = new File(AppPaths.giftDir, String.valueOf(url.hashCode()));
		Bitmap bitmap = null;
		if (file.exists() || MeshowUtil.downloadFile(url, file.getAbsolutePath()) == 0) {
			bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		}
		TimeFormatter.mainHandler.post(new GiftImageResult(listener, bitmap));
	}
}
