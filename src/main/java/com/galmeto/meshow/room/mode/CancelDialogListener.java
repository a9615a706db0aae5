/*
 * Negative-button handler for the delete dialog; it only dismisses the dialog and leaves the list
 * untouched.
 */
package com.galmeto.meshow.room.mode;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    final DynamicListAdapter adapter;

    CancelDialogListener(DynamicListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
