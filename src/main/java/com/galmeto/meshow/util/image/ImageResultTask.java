package com.galmeto.meshow.util.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Main-thread side of one load: hands the bitmap (null when it failed) to the loader, or tells it
 * the load was skipped.
 */
final class ImageResultTask implements Runnable {
	private final ImageLoader3 loader;
	private final ImageView view;
	private final Bitmap bitmap;
	private final int resId;
	private final Object data;
	private final boolean skipped;

	ImageResultTask(ImageLoader3 loader, ImageView view, Bitmap bitmap, int resId, Object data, boolean skipped) {
		this.loader = loader;
		this.view = view;
		this.bitmap = bitmap;
		this.resId = resId;
		this.data = data;
		this.skipped = skipped;
	}

	@Override
	public void run() {
		loader.deliver(view, bitmap, resId, data, skipped);
	}
}
