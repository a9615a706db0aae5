/*
 * Dialog button handler that just dismisses the dialog and leaves the room open.
 */
package com.galmeto.meshow.room.mode;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    final ChatLayoutHandler handler;

    DismissClickListener(ChatLayoutHandler chatHandler) {
        this.handler = chatHandler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
