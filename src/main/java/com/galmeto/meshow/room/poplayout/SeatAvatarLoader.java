/*
 * Loads a seat avatar in the background: the image URL is downloaded once to a cache file,
 * decoded, scaled to a 40dp square, then set on the avatar. With animate set, it fades in from the
 * current drawable over 200 ms. A failed download or decode leaves the avatar as it was.
 */
package com.galmeto.meshow.room.poplayout;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.util.MeshowUtil;

import java.io.File;

final class SeatAvatarLoader extends AsyncTask {
	final boolean animate;
	final RoomSeatAvatar avatar;

	SeatAvatarLoader(RoomSeatAvatar avatar, boolean animate) {
		this.avatar = avatar;
		this.animate = animate;
	}

	private static Bitmap decodeCached(String... urls) {
		String imgUrl = urls[0];
		// cached under the picture dir, named by the url's hash
		String path = AppPaths.pictureDir + imgUrl.hashCode();
		Bitmap bitmap = null;
		File cacheFile = new File(path);
		// A cached file is reused without download; otherwise decoding runs only when downloadFile
		// returns 0.
		if (cacheFile.exists()
				|| (MeshowUtil.downloadFile(imgUrl, path) == 0)) {
			try {
				bitmap = BitmapFactory.decodeFile(path);
			} catch (OutOfMemoryError outOfMemoryError) {
				outOfMemoryError.printStackTrace();
			}
			if (bitmap != null) {
				// Square whatever the source shape: 80x80 px at density 2.0.
				int mSize = (int) (40.0F * AppPaths.displayDensity);
				bitmap = Bitmap.createScaledBitmap(bitmap, mSize, mSize, true);
			}
		}
		return bitmap;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return decodeCached((String[]) params);
	}

	@Override
	protected final void onPostExecute(Object result) {
		Bitmap bitmap = (Bitmap) result;
		if (bitmap != null) {
			Object transition;
			if (!this.animate) {
				this.avatar.setImageBitmap(bitmap);
			} else {
				// Fades from whatever the avatar currently shows to the new bitmap.
				transition = new TransitionDrawable(new Drawable[] {
						this.avatar.getDrawable(),
						new BitmapDrawable(this.avatar.context.getResources(), bitmap) });
				this.avatar.setImageDrawable((Drawable) transition);
				((TransitionDrawable) transition).startTransition(200);
			}
		}
	}
}
