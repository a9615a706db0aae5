/*
 * Runs when the publish dialog closes: it removes pending refresh messages so progress polling
 * stops, then resets the dialog's download state.
 */
package com.galmeto.meshow.widget;

import android.content.DialogInterface;

final class PublishDialogDismissListener implements DialogInterface.OnDismissListener {
    final PublishDialog dialog;

    PublishDialogDismissListener(PublishDialog publishdialog) {
        dialog = publishdialog;
    }

    public final void onDismiss(DialogInterface dialoginterface) {
        dialog.handler.removeMessages(1);
        PublishDialog.resetDownloadState(dialog);
    }
}
