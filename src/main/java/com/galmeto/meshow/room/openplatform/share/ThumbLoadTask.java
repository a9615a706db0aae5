/*
 * Downloads and shows the kind 8 share thumbnail for ShareActivity. doInBackground caches the
 * image in the picture directory under the URL's hashCode, reuses an existing file, and decodes
 * it. onPostExecute then marks the thumbnail loaded, hides the spinner and fades the bitmap in
 * over 200 ms, or shows the placeholder when nothing decoded. ShareClickListener and ShareRunnable
 * rebuild the same cache path when sharing.
 */
package com.galmeto.meshow.room.openplatform.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.view.View;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;

import java.io.File;

final class ThumbLoadTask extends AsyncTask<String, Void, Bitmap> {
	final ShareActivity activity;

	ThumbLoadTask(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		String thumbUrl = params[0];
		String cacheFileName = AppPaths.pictureDir + thumbUrl.hashCode();
		File shareFile = new File(cacheFileName);
		// Result 0 means the file is usable. An existing cached file skips the download and counts
		// as success; a non-zero download result skips decoding and returns null.
		int result = 0;
		if (!shareFile.exists()) {
			result = MeshowUtil.downloadFile(thumbUrl, cacheFileName);
		}
		Bitmap thumbBitmap = null;
		if (result == 0) {
			try {
				thumbBitmap = BitmapFactory.decodeFile(cacheFileName);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(activity.TAG, "" + e.getMessage());
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}

		return thumbBitmap;
	}

	@Override
	protected void onPostExecute(Bitmap thumb) {

		// Set even when decoding failed, so a missing thumbnail does not block sharing.
		activity.thumbLoaded = true;
		activity.thumbProgress.setVisibility(View.INVISIBLE);
		if (thumb != null) {
			TransitionDrawable drawable = new TransitionDrawable(new Drawable[] {
					new ColorDrawable(android.graphics.Color.TRANSPARENT), new BitmapDrawable(activity.getResources(), thumb) });
			activity.thumbView.setImageDrawable(drawable);
			drawable.startTransition(200);
		} else {
			activity.thumbView.setImageResource(R.drawable.kk_share_pic_tumb);
		}
	}

}
