/*
 * Positive-button handler for the end-connection prompt: it removes the local user's own queue
 * entry through onEndLive(), reports true to the callback if one was given, then closes the
 * dialog.
 */
package com.galmeto.meshow.widget;

import android.content.DialogInterface;

import com.galmeto.meshow.room.mode.ExitResultCallback;

final class ConnectConfirmListener implements DialogInterface.OnClickListener {
    final ConnectQueuePopup popup;
    final ExitResultCallback callback;

    ConnectConfirmListener(ConnectQueuePopup connectQueuePopup, ExitResultCallback exitResultCallback) {
        this.popup = connectQueuePopup;
        this.callback = exitResultCallback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // When the dialog reference is null nothing runs at all, not even onEndLive().
        if (dialog != null) {
            this.popup.onEndLive();
            if (this.callback != null) {
                this.callback.onResult(true);
            }
            dialog.dismiss();
        }
    }
}
