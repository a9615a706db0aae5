/*
 * Loads a car type icon for one slot of CarPagerAdapter off the main thread. The URL is cached as
 * a file named by its hashCode under AppPaths.pictureDir and is downloaded only when that file is
 * missing. The file is then decoded and faded into the ImageView on the main thread.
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

final class CarIconLoadTask extends AsyncTask {
	final ImageView imageView;
	final CarPagerAdapter adapter;
	
	CarIconLoadTask(final CarPagerAdapter adapterIn, final ImageView imageViewIn) {
		this.adapter = adapterIn;
		this.imageView = imageViewIn;
	}
	
	/**
	 * Only urls[0] is used. A nonzero download result returns null, and a decode exception is
	 * logged and also yields null.
	 */
	private static Bitmap loadIcon(final String... urls) {
		String thumbUrl = urls[0];
		String fileName = AppPaths.pictureDir + thumbUrl.hashCode();
		File file = new File(fileName);
		
		int res = 0;
		if (!file.exists()) {
			res = MeshowUtil.downloadFile(thumbUrl, fileName);
		}
		
		if(0 != res) {
			return null;
		} else {
			Bitmap bmp = null;
			try {
				bmp = BitmapFactory.decodeFile(fileName);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error("CarAdapter", e.getMessage() + "");
			}
			
			return bmp;
		}
	}

	@Override
	protected final Object doInBackground(final Object[] paras)	{
		// The cast works because callers pass a String[] to execute; separate String arguments to
		// the raw AsyncTask would arrive as an Object[] and fail here.
		return loadIcon((String[]) paras);
	}
	
	@Override
	protected final void onPostExecute(final Object result) {
		final Bitmap bmp = (Bitmap) result;
		final TransitionDrawable td = new TransitionDrawable(new Drawable[] {
				new ColorDrawable(android.graphics.Color.TRANSPARENT),
				new BitmapDrawable(adapter.panel.context.getResources(), bmp) });
		imageView.setImageDrawable(td);
		// The fade from transparent to the icon takes 200 ms.
		td.startTransition(200);
	}
}
