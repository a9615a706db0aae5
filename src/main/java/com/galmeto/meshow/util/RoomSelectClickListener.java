/*
 * Button handler of a RoomSelectDialog that reports its fixed answer and then dismisses the
 * dialog.
 */
package com.galmeto.meshow.util;

import android.content.DialogInterface;

final class RoomSelectClickListener implements DialogInterface.OnClickListener {
	final RoomSelectDialog owner;
	final boolean enter;

	RoomSelectClickListener(RoomSelectDialog owner, boolean enter) {
		this.owner = owner;
		this.enter = enter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Answering first sets the answered flag, so the dismiss listener's later answer(false)
		// does nothing.
		owner.answer(enter);
		dialog.dismiss();
	}
}
