/*
 * Handler that polls a running DownloadManager download and mirrors its percentage on the publish
 * dialog's progress view. Message 1 starts the loop. Each pass reads the id stored in UserSession,
 * asks PublishDialog for the percent and re-posts itself 500 ms later. The loop ends only when the
 * stored id is not positive or when queued messages of type 1 are removed.
 */
package com.galmeto.meshow.widget;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.util.Logger;

final class DownloadProgressHandler extends Handler {
    final PublishDialog dialog;

    DownloadProgressHandler(PublishDialog publishdialog) {
        super();
        dialog = publishdialog;
    }

    @Override
    @SuppressLint({"HandlerLeak"})
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1: 
                long downloadId = UserSession.getInstance().getDownloadId();
                // A zero or negative id means no download is recorded, so the loop stops here
                // without re-posting.
                if (downloadId <= 0L) {
                    Logger.verbose(dialog.TAG, (new StringBuilder()).append("MSG_DOWNLOAD_REFRESH but downliad id:")
                            .append(downloadId).toString());
                    return;
                }
                int i = PublishDialog.getDownloadPercent(dialog, downloadId);
                Logger.info(dialog.TAG, (new StringBuilder()).append("getDownloadPercent...").append(i).append("%")
                        .toString());
                dialog.progressView.setSelectedPosition(i);
                sendEmptyMessageDelayed(1, 500L);
                break;
        }
    }
}
