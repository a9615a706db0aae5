/*
 * Alert button handler that closes only the clicked alert, without dismissing the publish dialog's
 * window.
 */
package com.galmeto.meshow.widget;

import android.content.DialogInterface;

final class DismissClickListener implements android.content.DialogInterface.OnClickListener {
    final PublishDialog dialog;

    DismissClickListener(PublishDialog publishdialog) {
        dialog = publishdialog;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
