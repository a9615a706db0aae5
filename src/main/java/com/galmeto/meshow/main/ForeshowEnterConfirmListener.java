/*
 * Confirm button of the network dialog opened by a live row's button. It closes the dialog, then
 * enters the owner's room with the owner's adapter.
 */
package com.galmeto.meshow.main;

import android.content.DialogInterface;

final class ForeshowEnterConfirmListener implements DialogInterface.OnClickListener {
    final ForeshowEnterClickListener owner;
    
    ForeshowEnterConfirmListener(ForeshowEnterClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        ForeshowAdapter.enterRoom(owner.adapter, owner.item);
    }
}
