package com.galmeto.meshow.room;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.File;

/**
 * Decodes an image file off the main thread and shows it in the preview's image view. The first
 * parameter is the file path; an empty or missing path, or a null decode result, leaves the view
 * unchanged.
 */
final class PhotoLoadTask extends AsyncTask<String, Integer, Bitmap> {
	
	final RoomPhotoPreView preview;
	PhotoLoadTask(RoomPhotoPreView preview) {
		this.preview = preview;
	}

	@Override
	protected final Bitmap doInBackground(String... params) {
		String path = params[0];
		if (!TextUtils.isEmpty(path) && new File(path).exists()) {
			return RoomPhotoPreView.decodeBitmap(preview, path);
		}
		return null;
	}
	
	@Override
	protected final void onPostExecute(Bitmap result) {
		if (result != null) {
			preview.imageView.setImageBitmap(result);
		}
	}
}
