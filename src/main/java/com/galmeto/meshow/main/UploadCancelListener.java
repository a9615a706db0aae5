/*
 * Cancel listener for an upload progress dialog that logs the cancel and asks UploadManager to
 * cancel the stored upload task.
 */
package com.galmeto.meshow.main;

import android.content.DialogInterface;

import com.galmeto.meshow.R;
import com.galmeto.meshow.http.download.CrashReportUpload;
import com.galmeto.meshow.http.download.UploadManager;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;

final class UploadCancelListener implements DialogInterface.OnCancelListener {
    final NameCard nameCard;
    final CrashReportUpload uploadTask;

    UploadCancelListener(NameCard nameCard, CrashReportUpload uploadTask) {
        this.nameCard = nameCard;
        this.uploadTask = uploadTask;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        Logger.info(nameCard.TAG, " ==>ProgressDialog onCancel");

        // The toast appears only when UploadManager reports the cancel succeeded; otherwise only
        // the log line records it.
        if (UploadManager.getInstance().cancel(uploadTask)) {
            MeshowUtil.showToastRes(nameCard, R.string.kk_upload_cancel);
        }
    }
}
