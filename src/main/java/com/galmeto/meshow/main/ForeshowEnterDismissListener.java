/*
 * Cancel button of the network dialog opened by a live row's button. It only closes the dialog and
 * leaves the list as it is.
 */
package com.galmeto.meshow.main;

import android.content.DialogInterface;

final class ForeshowEnterDismissListener implements DialogInterface.OnClickListener {
    final ForeshowEnterClickListener owner;
    
    ForeshowEnterDismissListener(ForeshowEnterClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
