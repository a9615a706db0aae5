/*
 * Loads the car image for the parked-car details dialog opened by ParkClickListener. It uses the
 * same hashCode-named file cache under AppPaths.pictureDir as the other car loaders and fades the
 * decoded image into the dialog's ImageView.
 */
package com.galmeto.meshow.room.poplayout;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;

import java.io.File;

final class CarInfoIconLoadTask extends AsyncTask {
	final ImageView imageView;
	final ParkClickListener listener;
		
	CarInfoIconLoadTask(final ParkClickListener listenerIn, final ImageView imageViewIn) {
		this.listener = listenerIn;
		this.imageView = imageViewIn;
	}
		
	/**
	 * Returns null for a null or empty URL, a nonzero download result, or a failed decode,
	 * including an OutOfMemoryError. A cached file skips the download because res stays 0.
	 */
	private static Bitmap loadIcon(final String... urls) {
		int res = 0;
			String thumbUrl = urls[0];
				
			if (!TextUtils.isEmpty(thumbUrl)) {
				String fileName = AppPaths.pictureDir + thumbUrl.hashCode();
				File file = new File(fileName);
				
				if (!file.exists()) {
					res = MeshowUtil.downloadFile(thumbUrl, fileName);
				}
						
				if (0 != res) {
					Logger.error(RoomInfoPopup.logTag, "icon img download faile:" + res);
				} else {
					Bitmap bmp = null;
					try {
						bmp = BitmapFactory.decodeFile(fileName);
					} catch (Exception e) {
						Logger.error(RoomInfoPopup.logTag, e.getMessage() + "");
						e.printStackTrace();
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
					}
					return bmp;
				}
			}
			
			return null;
	}

	@Override
	protected final Object doInBackground(final Object[] paras)	{
		// The cast relies on execute being given a String[], as ParkClickListener does.
		return loadIcon((String[]) paras);
	}
		
	@Override
	protected final void onPostExecute(final Object result) {
		final Bitmap bmp = (Bitmap) result;
		// On null, the view keeps whatever the dialog layout put there.
		if (bmp != null) {
			final TransitionDrawable td = new TransitionDrawable(new Drawable[] {
					new ColorDrawable(android.graphics.Color.TRANSPARENT),
					new BitmapDrawable(listener.panel.context.getResources(), bmp) });
			imageView.setImageDrawable(td);
			td.startTransition(200);
		}
	}
}
