/*
 * Dialog button handler that only closes the dialog it is attached to and takes no further action,
 * unlike the room-entering button.
 */
package com.galmeto.meshow.main.liveroom;

import android.content.DialogInterface;

import com.galmeto.meshow.main.search.SearchActivity;

final class DismissDialogListener implements DialogInterface.OnClickListener {

	final SearchActivity search;

	DismissDialogListener(SearchActivity searchActivity) {
		search = searchActivity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
