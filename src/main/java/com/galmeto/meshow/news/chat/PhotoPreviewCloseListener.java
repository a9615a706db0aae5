/*
 * Click listener that calls finish on ImPhotoPreview and sets no result itself.
 */
package com.galmeto.meshow.news.chat;

import android.view.View;

final class PhotoPreviewCloseListener implements View.OnClickListener {
    final ImPhotoPreview preview;

    PhotoPreviewCloseListener(ImPhotoPreview preview) {
        this.preview = preview;
    }

    @Override
    public final void onClick(View v) {
        preview.finish();
    }
}
