/*
 * Downloads a gift thumbnail on its own background-priority thread, then decodes and scales it.
 * Under the item's lock it recycles and rebuilds the item's bitmap and zeroes textureId, so the
 * next drawFrame uploads the wider image. The item's listener is then told the thumbnail width,
 * outside the lock.
 */
package com.galmeto.meshow.room.gift;

import android.graphics.BitmapFactory;

import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;

final class ThumbDownloadTask implements Runnable {

	final FlyWayGiftItem gift;
	final String url;
	final String filePath;

	ThumbDownloadTask(FlyWayGiftItem gift, String url, String filePath) {
		this.gift = gift;
		this.url = url;
		this.filePath = filePath;
	}

	@Override
	public final void run() {
		Logger.verbose("FlyWayGiftItem", "downloadThumb run");
		android.os.Process
				.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

		int result = MeshowUtil.downloadFile(url, filePath);
		// Only a result of 0 counts as success; anything else is logged with the URL.
		if (result == 0) {
			try {
				gift.thumbBitmap = FlyWayGiftItem.scaleBitmap(BitmapFactory
						.decodeFile(filePath));

				if (gift.thumbBitmap != null) {
					// rebuild the cached bitmap and force the texture to be reloaded
					synchronized (gift.lock) {
						if (gift.cachedBitmap != null
								&& !gift.cachedBitmap.isRecycled()) {
							gift.cachedBitmap.recycle();
						}
						gift.cachedBitmap = null;
						// buildBitmap now finds the file, decodes it again into thumbBitmap and
						// includes its width.
						gift.buildBitmap();

						if (gift.textureId > 0) {
							// Zeroing textureId sends drawFrame through its upload path, which
							// rebuilds the buffers for the new width.
							gift.textureId = 0;
							if (gift.vertexBuffer != null) {
								gift.vertexBuffer.clear();
							}

							if (gift.texCoordBuffer != null) {
								gift.texCoordBuffer.clear();
							}

							if (gift.indexBuffer != null) {
								gift.indexBuffer.clear();
							}
						}
					}

					if (gift.listener != null) {
						gift.listener.onBitmapReady(gift,
								gift.thumbBitmap.getWidth());
					}
				} else {
					Logger.error("FlyWayGiftItem", "decodeFile:" + filePath
							+ " no OOM but bitmap null");
				}
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				Logger.error("FlyWayGiftItem", "OutOfMemoryError " + e.getMessage());
			}
		} else {
			Logger.error("FlyWayGiftItem", "downloadFile failed:" + result + " " + url);
		}

	}

}
