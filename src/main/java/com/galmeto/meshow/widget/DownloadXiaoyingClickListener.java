/*
 * Click handler that closes the prompt dialog, queues the plugin APK with DownloadManager, stores
 * the returned id in UserSession and starts progress polling on the dialog's handler.
 * DownloadProgressHandler and PublishItemAdapter later read that stored id to show the percentage.
 */
package com.galmeto.meshow.widget;

import android.app.Dialog;
import android.app.DownloadManager;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;

final class DownloadXiaoyingClickListener implements android.view.View.OnClickListener {
    final PublishDialog dialog;
    final Dialog dialogToDismiss;

    DownloadXiaoyingClickListener(PublishDialog publishdialog, Dialog dialogToDismiss) {
        dialog = publishdialog;
        this.dialogToDismiss = dialogToDismiss;
    }

    public final void onClick(View view) {
        dialogToDismiss.dismiss();
        Logger.verbose(dialog.TAG, "downloadXiaoyingApk");
        String apkUrl = UserSession.getInstance().getAppConfig().getXiaoyingApkUrl();
        // A missing or empty configured URL falls back to the built-in address.
        if (TextUtils.isEmpty(apkUrl)) apkUrl = "http://downloads.example/share/download/plugin_xiaoying.apk";
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
        request.setTitle(dialog.context.getString(R.string.kk_discovery_mv_download_title));
        request.setDestinationInExternalPublicDir("meShow/cache/plugins/", "xiaoying.apk");
        long downloadId = 0L;
        try {
            // Any exception from enqueue shows the system-limit toast and returns before an id is
            // saved or polling starts.
            downloadId = dialog.downloadManager.enqueue(request);
        } catch (Exception exception) {
            MeshowUtil.showLongToast(dialog.context, R.string.kk_download_system_limit);
            return;
        }
        UserSession.getInstance().saveDownloadId(downloadId);
        // Message 1 is the refresh message that DownloadProgressHandler handles; it keeps
        // re-posting itself every 500 ms.
        Message message = dialog.handler.obtainMessage(1);
        dialog.handler.sendMessage(message);
    }
}
