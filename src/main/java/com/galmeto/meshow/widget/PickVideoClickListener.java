/*
 * Reads plugin availability and download progress from the adapter's PublishDialog. It then either
 * starts the picker activity for a result or acts on the stored download's state. The dialog is
 * dismissed when the picker starts or installation begins and is left open in the other cases.
 */
package com.galmeto.meshow.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.room.videoplayer.PlayerEngine;
import com.galmeto.meshow.util.MeshowUtil;

/**
 * Publish-list click handler. When the video plugin is installed, it opens the video picker.
 * Otherwise it installs, waits for or offers the plugin download, depending on its download state.
 */
final class PickVideoClickListener implements View.OnClickListener {
    final PublishItemAdapter host;

    PickVideoClickListener(PublishItemAdapter adapter) {
        this.host = adapter;
    }

    @Override
    public final void onClick(View v) {
        if (this.host.dialog.isMvAvailable()) {
            // The picker gets a time-stamped output path, built as videoDir + encoded id + "_" +
            // current millis + ".mp4", so picks made at different times get different file names.
            Intent intent = new Intent("galmeto.pickvideo");
            String str = PlayerEngine.EncodeUserNameAndPassword(String.valueOf(UserSession.getInstance().getUserId()));
            intent.putExtra("path", AppPaths.videoDir + str + "_" + System.currentTimeMillis() + ".mp4");
            // The same encoded id is also passed as userid.
            intent.putExtra("userid", str);
            // The plugin APK version, URL and description are read from the app config.
            intent.putExtra("apkVersion", UserSession.getInstance().getAppConfig().getXiaoyingApkVersion());
            intent.putExtra("apkUrl", UserSession.getInstance().getAppConfig().getXiaoyingApkUrl());
            intent.putExtra("description", UserSession.getInstance().getAppConfig().getXiaoyingDescription());
            ((Activity) this.host.context).startActivityForResult(intent, PublishDialog.REQUEST_VIDEO);
            if (this.host.dialog.dialog != null) {
                this.host.dialog.dialog.dismiss();
            }
        } else {
            long downloadId = UserSession.getInstance().getDownloadId();
            // A download id of 0 (never downloaded) goes straight to the download offer.
            if (downloadId == 0) {
                this.host.dialog.showDownloadDialog();
                return;
            }
            switch (PublishDialog.getDownloadState(this.host.dialog, downloadId)) {
                // States 0 and 8 close the dialog and install the plugin.
                case 0:
                case 8:
                    if (this.host.dialog.dialog != null) {
                        this.host.dialog.dialog.dismiss();
                    }
                    this.host.dialog.installMvPlugin();
                    break;
                case 1:
                case 2:
                    // hasMessages(1) keeps at most one message 1 queued, so repeated taps during
                    // states 1 and 2 do not stack messages.
                    if (!this.host.dialog.handler.hasMessages(1)) {
                        this.host.dialog.handler.sendMessage(this.host.dialog.handler.obtainMessage(1));
                    }
                    MeshowUtil.showToastRes(this.host.context, R.string.kk_discovery_mv_downloading);
                    break;
                // State 16 offers the download again, the same as having no download id.
                case 16:
                    this.host.dialog.showDownloadDialog();
                    break;
                // Any other state ignores the tap.
                default:
                    break;
            }
        }
    }
}
