/*
 * Click handler that dismisses only the separate Dialog given at construction, leaving the publish
 * dialog itself open.
 */
package com.galmeto.meshow.widget;

import android.app.Dialog;
import android.view.View;

final class CancelDownloadClickListener implements android.view.View.OnClickListener {
    final PublishDialog dialog;
    final Dialog dialogToDismiss;

    CancelDownloadClickListener(PublishDialog publishdialog, Dialog dialogToDismiss) {
        dialog = publishdialog;
        this.dialogToDismiss = dialogToDismiss;
    }

    public final void onClick(View view) {
        dialogToDismiss.dismiss();
    }
}
