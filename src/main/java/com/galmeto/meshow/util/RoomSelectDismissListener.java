/*
 * Treats any dismissal as a no; after a button click, answer has already run and this call does
 * nothing.
 */
package com.galmeto.meshow.util;

import android.content.DialogInterface;

final class RoomSelectDismissListener implements DialogInterface.OnDismissListener {
	final RoomSelectDialog owner;

	RoomSelectDismissListener(RoomSelectDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		owner.answer(false);
	}
}
