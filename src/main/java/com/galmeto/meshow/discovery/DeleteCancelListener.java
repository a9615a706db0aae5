/*
 * Dismisses the delete confirmation dialog when its cancel button is tapped, so no delete goes
 * ahead from this button.
 */
package com.galmeto.meshow.discovery;

import android.content.DialogInterface;

/**
 * The delete confirmation's cancel button.
 */
final class DeleteCancelListener implements DialogInterface.OnClickListener {
    final DynamicActivity activity;

    DeleteCancelListener(DynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
