/*
 * Finishes the owning activity when the alert dialog built by AlertDialogTask is cancelled rather
 * than answered.
 */
package com.galmeto.meshow.main;

import android.content.DialogInterface;

final class AlertCancelListener implements DialogInterface.OnCancelListener {
	final AlertDialogTask task;

	AlertCancelListener(AlertDialogTask task) {
		this.task = task;
	}
	@Override
	public final void onCancel(DialogInterface arg0) {
		task.gameInterface.owner.finish();
	}
}
