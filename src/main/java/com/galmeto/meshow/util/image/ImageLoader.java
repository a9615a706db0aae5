/*
 * Turns a URL or an absolute path into a bitmap on a loader worker thread. A path that starts with
 * a slash is read directly. Anything else is fetched once into the http file cache, keyed by the
 * URL as given, and served from there afterwards. When both target sizes are positive, the file is
 * decoded twice: first for its bounds only, to pick a sample size, then for the pixels.
 */
package com.galmeto.meshow.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galmeto.meshow.http.ServerConfig;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.cache.FileCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads images by URL (or local file path): the file is downloaded once into the "http" file
 * cache, then decoded down to about width x height (0 keeps the full size).
 */
public class ImageLoader extends ImageLoader3 {
	private static final String TAG = "ImageLoader";
	private static final long HTTP_CACHE_SIZE = 10 * 1024 * 1024;

	private final int imageWidth;
	private final int imageHeight;

	public ImageLoader(Context context, int width, int height) {
		super(context);
		imageWidth = width;
		imageHeight = height;
	}

	public ImageLoader(Context context, int size) {
		this(context, size, size);
	}

	/**
	 * The bitmap file the "picture" cache holds for the url, or null.
	 */
	public static File getCachedFile(Context context, String url) {
		// Looks only in the picture directory, using the same key-to-name rule as FileCache,
		// without opening a cache or touching the eviction order.
		File file = new File(FileCache.getFilePath(FileCache.getCacheDir(context, "picture"), url));
		return file.exists() ? file : null;
	}

	@Override
	protected Bitmap decodeBitmap(Object data) {
		String url = String.valueOf(data);
		File file;
		if (url.startsWith("/")) {
			file = new File(url);
		} else {
			file = download(url);
		}
		if (file == null || !file.exists()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (imageWidth > 0 && imageHeight > 0) {
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getPath(), options);
			options.inSampleSize = MeshowUtil.calculateInSampleSize(options, imageWidth, imageHeight);
			options.inJustDecodeBounds = false;
		}
		return BitmapFactory.decodeFile(file.getPath(), options);
	}

	private File download(String url) {
		// The cache is opened on every call; when its directory cannot be created the result is
		// null and nothing is downloaded.
		FileCache cache = FileCache.open(FileCache.getCacheDir(context, "http"), HTTP_CACHE_SIZE);
		if (cache == null) {
			return null;
		}
		File file = cache.getFile(url);
		if (file != null) {
			return file;
		}
		HttpURLConnection conn = null;
		try {
			// The request goes to the rewritten URL, but the cache key stays the url passed in, so
			// later lookups by the same url find the file.
			conn = (HttpURLConnection) new URL(ServerConfig.rewrite(url)).openConnection();
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			// Any status other than 200 returns null and caches nothing, so the next load of this
			// url tries again.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Logger.warn(TAG, "download " + url + " -> " + conn.getResponseCode());
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				return cache.put(url, in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Logger.warn(TAG, "download " + url + " failed: " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
