/*
 * Loads a car thumbnail for one slot of CarPagerAdapter in the background. The URL maps to a file
 * named by its hashCode under AppPaths.pictureDir, which is downloaded only when missing, then
 * decoded and faded into the ImageView.
 */
package com.galmeto.meshow.room.poplayout;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;

import java.io.File;

final class CarThumbLoadTask extends AsyncTask {
	final ImageView imageView; 
	final CarPagerAdapter adapter;
	
	CarThumbLoadTask(final CarPagerAdapter adapterIn,
			final ImageView imgViewIn) {
		this.adapter = adapterIn;
		this.imageView = imgViewIn;
	}
	
	/**
	 * The URL must be non-null, which CarPagerAdapter checks before executing. A nonzero download
	 * result gives null, and a decode exception or OutOfMemoryError is printed and also gives
	 * null.
	 */
	private static Bitmap loadThumb(final String... urls) {
		String thumbUrl = urls[0];
		String fileName = AppPaths.pictureDir + thumbUrl.hashCode();
		File file = new File(fileName);
		
		int res = 0;
		if (!file.exists()) {
			res = MeshowUtil.downloadFile(thumbUrl, fileName);
		}
		
		if (0 != res) {
			return null;
		} else {
			Bitmap bmp = null;
			try {
				bmp = BitmapFactory.decodeFile(fileName);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error("CarAdapter", e.getMessage() + "");
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
			return bmp;
		}
	}

	@Override
	protected final Object doInBackground(final Object[] paras) {
		return loadThumb((String[]) paras);
	}
	
	@Override
	protected final void onPostExecute(final Object result) {
		final Bitmap bmp = (Bitmap) result;
		final TransitionDrawable td = new TransitionDrawable(new Drawable[] {
				new ColorDrawable(android.graphics.Color.TRANSPARENT),
				new BitmapDrawable(adapter.panel.context.getResources(), bmp) });
		imageView.setImageDrawable(td);
		// The fade from transparent takes 200 ms.
		td.startTransition(200);
	}
}
