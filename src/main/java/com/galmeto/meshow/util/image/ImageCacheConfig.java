package com.galmeto.meshow.util.image;

import android.graphics.Bitmap;

import java.io.File;

/**
 * Settings of one named image cache. The disk part lives in a directory of that name under
 * cacheDir; bitmaps are stored there in compressFormat.
 */
public class ImageCacheConfig {
	public final String name;
	public File cacheDir;
	public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

	public ImageCacheConfig(String name) {
		this.name = name;
	}
}
