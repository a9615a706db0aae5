package com.galmeto.meshow.util.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Worker side of one load: skips data the listener reports off screen, else takes the disk copy
 * or decodes the data, caches the result and posts it to the main thread.
 */
final class ImageLoadTask implements Runnable {
	private final ImageLoader3 loader;
	private final Object data;
	private final ImageView view;
	private final int resId;

	ImageLoadTask(ImageLoader3 loader, Object data, ImageView view, int resId) {
		this.loader = loader;
		this.data = data;
		this.view = view;
		this.resId = resId;
	}

	@Override
	public void run() {
		String key = String.valueOf(data);
		ImageLoadListener listener = loader.getImageLoadListener();
		if (listener != null && listener.isOutOfVisibleRange(key)) {
			ImageLoader3.mainHandler.post(new ImageResultTask(loader, view, null, resId, data, true));
			return;
		}
		ImageDisplayer displayer = loader.getImageDisplayer();
		Bitmap bitmap = null;
		try {
			if (displayer != null) {
				bitmap = displayer.getBitmapFromDisk(key);
			}
			if (bitmap == null) {
				bitmap = loader.decodeBitmap(data);
				if (bitmap != null && displayer != null) {
					displayer.putBitmap(key, bitmap);
				}
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		ImageLoader3.mainHandler.post(new ImageResultTask(loader, view, bitmap, resId, data, false));
	}
}
