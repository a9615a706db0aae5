/*
 * Loads a picked photo for ImPhotoPreview off the main thread. It passes the path to
 * ImageUtils.compressImage with 1080, then stores the resulting path in preview.photoPath and
 * decodes it. Failures post a what-1 message with a string resource id to preview.handler.
 * onPostExecute shows the bitmap if there is one and calls onPhotoLoaded in every case.
 */
package com.galmeto.meshow.news.chat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.util.ImageUtils;
import com.galmeto.meshow.util.OperationResult;
import com.galmeto.meshow.util.ResultCode;

final class PhotoLoadTask extends AsyncTask<String, Void, Bitmap> {
    final ImPhotoPreview preview;

    PhotoLoadTask(ImPhotoPreview preview) {
        this.preview = preview;
    }

    @Override
    protected final Bitmap doInBackground(String... params) {
        // Only params[0] is read; an empty or null path returns null without posting a message.
        String path = params[0];
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(path)) {
            OperationResult opResult = ImageUtils.compressImage(path, 1080);
            if (opResult.status == ResultCode.FAILED || opResult.status == ResultCode.INVALID_FILE) {
                if (preview.handler != null)
                    preview.handler.obtainMessage(1, R.string.kk_error_file_not_found, 0).sendToTarget();
            } else if (opResult.status == ResultCode.OUT_OF_MEMORY) {
                if (preview.handler != null)
                    preview.handler.obtainMessage(1, R.string.kk_error_oom, 0).sendToTarget();
            } else if (opResult.status == ResultCode.SUCCESS) {
                // On success the message field holds the compressed file's path, which replaces
                // the preview's photo path.
                preview.photoPath = opResult.message;
                try {
                    bitmap = BitmapFactory.decodeFile(preview.photoPath);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    if (preview.handler != null)
                        preview.handler.obtainMessage(1, R.string.kk_error_oom, 0).sendToTarget();
                }
            }
        }
        return bitmap;
    }

    @Override
    protected final void onPostExecute(Bitmap result) {
        // A null or recycled bitmap is not shown, but onPhotoLoaded is still called below.
        if (result != null && !result.isRecycled())
            preview.photoView.setImageBitmap(result);
        preview.onPhotoLoaded();
    }
}
