/*
 * Confirm button of the network dialog shown on a row click. It closes the dialog, then enters the
 * preview's room through ForeshowAdapter.enterRoom using the owner's adapter.
 */
package com.galmeto.meshow.main;

import android.content.DialogInterface;

import com.galmeto.meshow.model.ActivityPreview;

final class ForeshowConfirmListener implements DialogInterface.OnClickListener {
    final ForeshowItemClickListener owner;
    final ActivityPreview item;
    
    ForeshowConfirmListener(ForeshowItemClickListener owner, ActivityPreview item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        ForeshowAdapter.enterRoom(owner.adapter, item);
    }
}
