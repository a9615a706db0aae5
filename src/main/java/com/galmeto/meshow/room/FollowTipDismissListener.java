package com.galmeto.meshow.room;

import android.content.DialogInterface;

/**
 * Once the follow tip dialog closes it is not shown again in this room.
 */
final class FollowTipDismissListener implements DialogInterface.OnDismissListener {
	final AutoFollowClickListener owner;

	FollowTipDismissListener(AutoFollowClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		owner.layout.tipFlag = 0;
		owner.layout.dialogBuilder = null;
	}
}
