/*
 * Shows toasts for ImPhotoPreview on the handler's thread. A what-1 message carries a string
 * resource id in arg1, as posted by PhotoLoadTask, and non-positive ids are ignored.
 */
package com.galmeto.meshow.news.chat;

import android.os.Handler;
import android.os.Message;

import com.galmeto.meshow.util.MeshowUtil;

final class PhotoPreviewHandler extends Handler {
    final ImPhotoPreview preview;

    PhotoPreviewHandler(ImPhotoPreview preview) {
        this.preview = preview;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1 : {
                if (msg.arg1 > 0)
                    MeshowUtil.showToastRes(preview, msg.arg1);
                break;
            }
        }
    }
}
