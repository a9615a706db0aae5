package com.galmeto.meshow.util.image;

import android.content.Context;
import android.os.Environment;

import com.galmeto.meshow.AppPaths;

import java.io.File;

/**
 * Where the image caches live: the app's cache directory on external storage when it is mounted,
 * otherwise the internal cache directory.
 */
public final class ImageCacheFactory {

	public static File getCacheDir(Context context) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return new File(AppPaths.cacheDir);
		}
		return context.getCacheDir();
	}
}
