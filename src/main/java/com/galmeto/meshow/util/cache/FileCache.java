/*
 * Stores each key's bytes in its own file under one directory, named by a prefix plus the key
 * hashed with MeshowUtil.md5, so the same key always maps to the same path. Each write, whether of
 * a stream or of a compressed bitmap, then trims the directory. Trimming deletes prefixed files,
 * the one with the oldest modification time first, until the total size is no more than maxSize.
 */
package com.galmeto.meshow.util.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.image.ImageCacheFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files kept in one directory, one file per key, named from the key's hash. When the directory
 * grows past maxSize the least recently used files are deleted.
 */
public final class FileCache {
	private static final String TAG = "FileCache";
	/**
	 * Only files with this prefix are ever evicted; other files count toward the total but are
	 * never deleted.
	 */
	private static final String PREFIX = "cache_";

	private final File dir;
	private final long maxSize;

	private FileCache(File dir, long maxSize) {
		this.dir = dir;
		this.maxSize = maxSize;
	}

	public static File getCacheDir(Context context, String name) {
		return new File(ImageCacheFactory.getCacheDir(context), name);
	}

	/**
	 * The directory is created when missing; null when it cannot be created.
	 */
	public static FileCache open(File dir, long maxSize) {
		if (!dir.exists() && !dir.mkdirs()) {
			Logger.error(TAG, "cannot create " + dir);
			return null;
		}
		return new FileCache(dir, maxSize);
	}

	public static String getFilePath(File dir, String key) {
		return new File(dir, PREFIX + MeshowUtil.md5(key)).getAbsolutePath();
	}

	public String getFilePath(String key) {
		return getFilePath(dir, key);
	}

	/**
	 * The cached file of the key, or null. A hit counts as a use for the eviction order.
	 */
	public File getFile(String key) {
		File file = new File(getFilePath(key));
		if (!file.exists()) {
			return null;
		}
		file.setLastModified(System.currentTimeMillis());
		return file;
	}

	public File put(String key, InputStream in) throws IOException {
		File file = new File(getFilePath(key));
		// Writing into a temp file in the same directory and then renaming it keeps a half-written
		// file from ever appearing under the key's name.
		File tmp = File.createTempFile(file.getName(), ".tmp", dir);
		OutputStream out = new FileOutputStream(tmp);
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
		} finally {
			out.close();
		}
		if (!tmp.renameTo(file)) {
			tmp.delete();
			throw new IOException("cannot rename " + tmp);
		}
		trimToSize();
		return file;
	}

	public boolean put(String key, Bitmap bitmap, Bitmap.CompressFormat format) {
		File file = new File(getFilePath(key));
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(format, 70, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			Logger.error(TAG, "cannot write " + file + ": " + e);
			file.delete();
			return false;
		}
		trimToSize();
		return true;
	}

	private void trimToSize() {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		long total = 0;
		for (File f : files) {
			total += f.length();
		}
		// For example, with maxSize 10 and files of 6, 5 and 4 bytes where the 6-byte file is
		// oldest, the total is 15, one deletion leaves 9 and the loop ends.
		while (total > maxSize) {
			File oldest = null;
			for (File f : files) {
				if (f != null && f.getName().startsWith(PREFIX)
						&& (oldest == null || f.lastModified() < oldest.lastModified())) {
					oldest = f;
				}
			}
			// When no prefixed file is left, the method stops even if other files keep the total
			// above maxSize; otherwise the loop would never end.
			if (oldest == null) {
				return;
			}
			total -= oldest.length();
			oldest.delete();
			// Nulling the deleted entry keeps the next pass from choosing it again.
			for (int i = 0; i < files.length; i++) {
				if (files[i] == oldest) {
					files[i] = null;
				}
			}
		}
	}
}
