package com.galmeto.meshow.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.galmeto.meshow.util.cache.FileCache;

import java.io.File;

/**
 * The caches behind an image loader: decoded bitmaps in memory, and the same bitmaps on disk in
 * the directory named by the config, so they outlive the process.
 */
public class ImageDisplayer {
	private static final long DISK_CACHE_SIZE = 10 * 1024 * 1024;

	private final Context context;
	private final ImageCacheConfig config;
	private final LruCache<String, Bitmap> memoryCache;
	private FileCache diskCache;

	public ImageDisplayer(Context context, ImageCacheConfig config) {
		this.context = context;
		this.config = config;
		int size = (int) (Runtime.getRuntime().maxMemory() / 16);
		memoryCache = new BitmapMemoryCache(size);
	}

	public synchronized void initCache() {
		if (diskCache == null) {
			File base = config.cacheDir != null ? config.cacheDir : ImageCacheFactory.getCacheDir(context);
			diskCache = FileCache.open(new File(base, config.name), DISK_CACHE_SIZE);
		}
	}

	public Bitmap getBitmap(String key) {
		return memoryCache.get(key);
	}

	/**
	 * Keeps the bitmap in memory, and on disk when the disk holds nothing under the key yet.
	 */
	public void putBitmap(String key, Bitmap bitmap) {
		memoryCache.put(key, bitmap);
		initCache();
		FileCache cache = diskCache;
		if (cache != null && cache.getFile(key) == null) {
			cache.put(key, bitmap, config.compressFormat);
		}
	}

	/**
	 * Reads the disk copy; runs off the main thread.
	 */
	Bitmap getBitmapFromDisk(String key) {
		initCache();
		FileCache cache = diskCache;
		File file = cache != null ? cache.getFile(key) : null;
		if (file == null) {
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
		if (bitmap != null) {
			memoryCache.put(key, bitmap);
		}
		return bitmap;
	}

	public void clearCache() {
		memoryCache.evictAll();
	}

	public synchronized void close() {
		memoryCache.evictAll();
		diskCache = null;
	}
}
