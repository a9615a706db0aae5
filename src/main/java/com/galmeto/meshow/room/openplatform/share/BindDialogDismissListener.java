/*
 * Runs when the bind dialog is dismissed and only calls dismiss on that dialog; no state of the
 * activity is read or changed.
 */
package com.galmeto.meshow.room.openplatform.share;

import android.content.DialogInterface;

/**
 * The bind dialog is gone.
 */
final class BindDialogDismissListener implements DialogInterface.OnDismissListener {
	final ShareActivity activity;

	BindDialogDismissListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		dialog.dismiss();
	}
}
