/*
 * Cancel button of the network dialog shown on a row click. It only closes the dialog, so the room
 * is not entered.
 */
package com.galmeto.meshow.main;

import android.content.DialogInterface;

final class ForeshowDialogDismissListener implements DialogInterface.OnClickListener {
    final ForeshowItemClickListener owner;
    
    ForeshowDialogDismissListener(ForeshowItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
