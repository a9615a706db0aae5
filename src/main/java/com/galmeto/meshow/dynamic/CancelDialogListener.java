/*
 * Negative-button handler for the delete confirmation dialog: a click only dismisses the dialog
 * and leaves the list untouched.
 */
package com.galmeto.meshow.dynamic;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {

	final DynamicAdapter adapter;

	CancelDialogListener(DynamicAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
