/*
 * Downloads the cover url to a local file on the background thread and decodes it with a sample
 * size computed for a screen-based target. On the UI thread it puts the picture into the owner's
 * cover view, or the default picture when nothing was decoded. owner must be set before execute,
 * as loadCover does.
 */
package com.galmeto.meshow.room.mode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;

/**
 * Load cover asynchronized and apply the cover in fade-in transition.
 */
final class CoverLoadTask extends AsyncTask<String, Void, Bitmap> {
	AudioModeCoverView owner;

	private static Bitmap loadScaledBitmap(String... params) {
		String url = params[0];
		Bitmap bmp = null;

		if (!TextUtils.isEmpty(url)) {
			// The file name is the url's hashCode, so two urls with equal hash codes share one
			// file.
			String localPath = AppPaths.pictureDir + url.hashCode();

			// Only a 0 result from downloadFile leads to decoding; anything else returns null.
			if (MeshowUtil.downloadFile(url, localPath) == 0) {
				BitmapFactory.Options bmpOpts = new BitmapFactory.Options();
				bmpOpts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(localPath, bmpOpts);

				int reqWidth = AppPaths.screenShortSide;
				// The target is the screen's short side by three quarters of it, e.g. 1080 gives
				// 1080 x 810.
				int reqHeight = reqWidth * 3 / 4;

				Logger.verbose(AudioModeCoverView.TAG, "bmp size:"+ bmpOpts.outWidth + " x " + bmpOpts.outHeight+ " -> " + reqWidth + " x " + reqHeight);
				// Calculate sample size
				bmpOpts.inSampleSize = MeshowUtil.calculateInSampleSize(bmpOpts, reqWidth,reqHeight);

				Logger.verbose(AudioModeCoverView.TAG, "options.inSampleSize = "+ bmpOpts.inSampleSize);

				// Do real decoding
				bmpOpts.inJustDecodeBounds = false;
				try {
					bmp = BitmapFactory.decodeFile(localPath, bmpOpts);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
			}
		}
		return bmp;
	}

	@Override
	protected final Bitmap doInBackground(String... params) {
		return loadScaledBitmap(params);
	}

	@Override
	protected final void onPostExecute(Bitmap bmp) {

		if (bmp != null) {
			float w = (float) (bmp.getWidth() / (bmp.getHeight()*1.0));
			Logger.debug(AudioModeCoverView.TAG, "=======w / h ="+w);
			// Width-to-height ratios from 1.3 to 1.4 fade in from the default picture over 200 ms
			// unless keepDefault is set. For example, 1280 x 960 (1.33) fades, while 1280 x 720
			// (1.78) is set at once.
			if (!owner.keepDefault && !(w < 1.3 || w > 1.4)) {
				Drawable[]array = new Drawable[2];
				array[0] = owner.context.getResources().getDrawable(R.drawable.kk_room_audio_mode_def_pic);
				array[1] = new BitmapDrawable(owner.coverImage.getResources(), bmp);
				TransitionDrawable transitionDrawable = new TransitionDrawable(array);
				owner.coverImage.setImageDrawable(transitionDrawable);
				transitionDrawable.startTransition(200);
			}else{
				owner.coverImage.setImageBitmap(bmp);
			}
		} else {
			owner.coverImage.setImageResource(R.drawable.kk_room_audio_mode_def_pic);
		}
	}
}
