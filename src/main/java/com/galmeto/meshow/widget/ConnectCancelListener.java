/*
 * Negative-button handler for the end-connection prompt of ConnectQueuePopup; it closes the dialog
 * and changes no popup or queue state.
 */
package com.galmeto.meshow.widget;

import android.content.DialogInterface;

final class ConnectCancelListener implements DialogInterface.OnClickListener {
    final ConnectQueuePopup popup;

    ConnectCancelListener(ConnectQueuePopup connectQueuePopup) {
        this.popup = connectQueuePopup;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
