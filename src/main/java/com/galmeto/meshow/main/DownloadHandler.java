package com.galmeto.meshow.main;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.galmeto.meshow.util.Logger;

/**
 * A file link tapped in the web page is handed to the system to open or download.
 */
final class DownloadHandler implements DownloadListener {
    final ActionWebview activity;

    DownloadHandler(ActionWebview activity) {
        this.activity = activity;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
            long contentLength) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Logger.error("ActionWebview", "no app for download " + url);
        }
    }
}
