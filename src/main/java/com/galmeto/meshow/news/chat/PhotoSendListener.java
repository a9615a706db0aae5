/*
 * Send button for ImPhotoPreview: once photoReady is set, it returns RESULT_OK with the photo path
 * and closes the preview. Clicks before then do nothing.
 */
package com.galmeto.meshow.news.chat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class PhotoSendListener implements View.OnClickListener {
    final ImPhotoPreview preview;

    PhotoSendListener(ImPhotoPreview preview) {
        this.preview = preview;
    }

    @Override
    public final void onClick(View v) {
        if (preview.photoReady) {
            Intent data = new Intent();
            data.putExtra("path", preview.photoPath);
            // The caller reads the compressed file path from the "path" extra.
            preview.setResult(Activity.RESULT_OK, data);
            preview.finish();
        }
    }
}
