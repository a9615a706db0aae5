/*
 * Downloads, caches and decodes a car image, shrinks it to fit a box a quarter of the screen's
 * short side wide (less 8 dp) and 40 dp high, and shows it in the ImageView either directly or
 * with a 200 ms fade. The constructor clears the view and tags it with the task before execute
 * runs the loading on a background thread. onPostExecute then applies the result on the main
 * thread.
 */
package com.galmeto.meshow.room.poplayout;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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

final class CarImageLoadTask extends AsyncTask {
	private ImageView imageView;
	private boolean animate;
	/**
	 * Set from the first parameter on the background thread, so it stays null until doInBackground
	 * starts.
	 */
	String url;
	private final RoomInfoPopup panel;
	
	/**
	 * Download image from url and display in imageview.
	 * 
	 * @param imgIn 	the image
	 * @param animateIn true if animate to the image otherwise false
	 * */
	CarImageLoadTask(final RoomInfoPopup panelIn, 
			final ImageView imgIn, final boolean animateIn) {
		this.panel = panelIn;
		this.imageView = imgIn;
		this.animate = animateIn;
		// Clearing the bitmap first keeps an earlier image off the view while this load runs.
		if (imageView != null) {
			imageView.setImageBitmap(null);
			imageView.setTag(this);
		}
	}
	
	private Bitmap loadCarImage(final String... paras) {
		url = paras[0];
		Logger.info(RoomInfoPopup.logTag, "car url:" + url);
		if (url != null) {
			String fileName = AppPaths.pictureDir + url.hashCode();
			File file = new File(fileName);
			
			// A cached file is reused without checking its content. A nonzero download result is
			// logged and returns null.
			if (!file.exists()) {
				int res = MeshowUtil.downloadFile(url, fileName);
				Logger.info(RoomInfoPopup.logTag, "downloadFile res = " + res);
				if (0 != res) {
					Logger.error(RoomInfoPopup.logTag, "downloadFile failed:" + res);
					return null;
				}
			}
			
			// For example, a short side of 1000 px at density 2 gives a box of 234x80 px.
			float bmpWidth = AppPaths.screenShortSide / 4 - 8.0f * AppPaths.displayDensity;
			float bmpHeight = 40.0f * AppPaths.displayDensity;
			Bitmap srcBmp = null;
			try {
				srcBmp = BitmapFactory.decodeFile(fileName);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(RoomInfoPopup.logTag, e.getMessage() + "");
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}

			Bitmap bitmap = null;
			if (srcBmp != null) {
				float srcW = srcBmp.getWidth();
				float srcH = srcBmp.getHeight();
				
				Logger.info(RoomInfoPopup.logTag, "srcBmp:" + srcW + "x" + srcH + "  maxW=" + bmpWidth + ",maxH=" + bmpHeight);
				// Images already within the box are returned unscaled, so nothing is enlarged. For
				// example, 100x160 in a 234x80 box has ratio 0.625, below 2.925, so the scale is
				// 80/160 = 0.5, giving 50x80.
				if (srcW > bmpWidth || srcH > bmpHeight) {
					Logger.info(RoomInfoPopup.logTag, "reSize bmp");
					float scaleX;
					// Scaling follows whichever side is tighter against the bounds. For example,
					// 492x60 scales by 0.5 to 246x30.
					if (srcW / srcH > bmpWidth / bmpHeight) {
						scaleX = bmpWidth / srcW;
						bmpHeight = (int) (srcH * scaleX);
					} else {
						scaleX = bmpHeight / srcH;
						bmpWidth = srcW * scaleX;
					}
					
					Logger.verbose(RoomInfoPopup.logTag, "scale=" + scaleX + "  " + srcW + "x" + srcH 
									+ "=>" + bmpWidth + "x" + bmpHeight);
					
					Bitmap bmpScaled = Bitmap.createScaledBitmap(srcBmp, (int)bmpWidth, (int) bmpHeight, true);
					return bmpScaled;
				} else {
					bitmap = srcBmp;
				}
			}
			return bitmap;
		}
		return null;
	}

	@Override
	protected final Object doInBackground(final Object[] params) {
		return loadCarImage((String[]) params);
	}
	
	@Override
	protected final void onPostExecute(final Object result) {
		final Bitmap bmp = (Bitmap) result;
		// A null result leaves the view empty, since the constructor already cleared it.
		if (bmp != null) {
			if (!animate) {
				imageView.setImageBitmap(bmp);
			} else {
				final TransitionDrawable td = new TransitionDrawable(new Drawable[] {
						new ColorDrawable(Color.TRANSPARENT),
						new BitmapDrawable(panel.context.getResources(), bmp) });
				imageView.setImageDrawable(td);
				td.startTransition(200);
			}
		}
	}
}
