/*
 * When the upload progress dialog is cancelled, the upload request this listener was built with is
 * cancelled through the UploadManager singleton.
 */
package com.galmeto.meshow.main.mynamecard;

import android.content.DialogInterface;

import com.galmeto.meshow.http.download.CrashReportUpload;
import com.galmeto.meshow.http.download.UploadManager;
import com.galmeto.meshow.util.Logger;

final class CancelListener
        implements DialogInterface.OnCancelListener {
    final MyNameCardEdit editor;

    final CrashReportUpload request;

    CancelListener(MyNameCardEdit editor, CrashReportUpload request) {
        this.editor = editor;
        this.request = request;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        Logger.info("MyNameCardEdit", " ==>ProgressDialog onCancel");
        UploadManager.getInstance().cancel(request);
    }
}
