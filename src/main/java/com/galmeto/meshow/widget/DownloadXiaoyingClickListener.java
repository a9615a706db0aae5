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

    DownloadXiaoyingClickListener(PublishDialog publishdialog, Dialog dialog1) {
        dialog = publishdialog;
        dialogToDismiss = dialog1;
    }

    public final void onClick(View view) {
        dialogToDismiss.dismiss();
        Logger.verbose(dialog.TAG, "downloadXiaoyingApk");
        String s = UserSession.getInstance().getAppConfig().getXiaoyingApkUrl();
        if (TextUtils.isEmpty(s)) s = "http://downloads.example/share/download/plugin_xiaoying.apk";
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(s));
        request.setTitle(dialog.context.getString(R.string.kk_discovery_mv_download_title));
        request.setDestinationInExternalPublicDir("meShow/cache/plugins/", "xiaoying.apk");
        long l = 0L;
        try {
            l = dialog.downloadManager.enqueue(request);
        } catch (Exception exception) {
            MeshowUtil.showLongToast(dialog.context, R.string.kk_download_system_limit);
            return;
        }
        UserSession.getInstance().saveDownloadId(l);
        Message message = dialog.handler.obtainMessage(1);
        dialog.handler.sendMessage(message);
    }
}
