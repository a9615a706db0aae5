package com.galmeto.meshow.main.liveroom;

import android.content.DialogInterface;

/**
 * Dialog button that only closes the dialog. The stored search is not used.
 */
final class DismissDialogListener implements DialogInterface.OnClickListener {

	final RoomSearch search;

	DismissDialogListener(RoomSearch searchActivity) {
		search = searchActivity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
