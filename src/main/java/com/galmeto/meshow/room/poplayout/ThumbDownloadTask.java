/*
 * Downloads its first URL argument on a background thread into pictureDir, named by the URL's hash
 * code, the same path openShareActivity reads for source 8.
 */
package com.galmeto.meshow.room.poplayout;

import android.os.AsyncTask;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.util.MeshowUtil;

import java.io.File;

final class ThumbDownloadTask extends AsyncTask<String, Void, Void> {
	final SharePopLayout share;

	ThumbDownloadTask(SharePopLayout share) {
		this.share = share;
	}

	@Override
	protected final Void doInBackground(String... params) {
		String url = params[0];
		String dest = AppPaths.pictureDir + url.hashCode();
		File sdorLocal = new File(dest);
		// if cached file not exist, download it
		if (!(sdorLocal.exists())) {
			MeshowUtil.downloadFile(url, dest);
		}
		return null;
	}
}
