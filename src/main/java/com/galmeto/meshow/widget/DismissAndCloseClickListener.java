/*
 * Alert button handler that closes the clicked alert and also the publish dialog's window. The
 * null check covers the case where that window was never built.
 */
package com.galmeto.meshow.widget;

import android.content.DialogInterface;

final class DismissAndCloseClickListener implements android.content.DialogInterface.OnClickListener {
    final PublishDialog dialog;

    DismissAndCloseClickListener(PublishDialog publishdialog) {
        dialog = publishdialog;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
        if (dialog.dialog != null) {
            dialog.dialog.dismiss();
        }
    }
}
