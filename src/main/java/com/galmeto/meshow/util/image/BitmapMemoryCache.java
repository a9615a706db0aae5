package com.galmeto.meshow.util.image;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Memory cache sized in bytes of bitmap data.
 */
final class BitmapMemoryCache extends LruCache<String, Bitmap> {

	BitmapMemoryCache(int maxBytes) {
		super(maxBytes);
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		return value.getRowBytes() * value.getHeight();
	}
}
