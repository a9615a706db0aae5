/*
 * Close-button handler that dismisses the publish dialog's window and does nothing when that
 * window has not been created.
 */
package com.galmeto.meshow.widget;

import android.view.View;

final class PublishDialogCloseClickListener implements android.view.View.OnClickListener {
    final PublishDialog dialog;

    PublishDialogCloseClickListener(PublishDialog publishdialog) {
        dialog = publishdialog;
    }

    public final void onClick(View view) {
        if (dialog.dialog != null) {
            dialog.dialog.dismiss();
        }
    }
}
