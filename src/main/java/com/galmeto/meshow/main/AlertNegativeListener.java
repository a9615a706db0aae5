/*
 * Negative button of the alert dialog: reports result 0 for the task's url and param to the page
 * through loadErrorJs, then dismisses the dialog.
 */
package com.galmeto.meshow.main;

import android.content.DialogInterface;

final class AlertNegativeListener implements DialogInterface.OnClickListener {
	final AlertDialogTask task;

	AlertNegativeListener(AlertDialogTask task) {
		this.task = task;
	}

	public final void onClick(DialogInterface dialog, int which) {
		task.gameInterface.owner.loadErrorJs(task.url, task.param, 0);
		dialog.dismiss();
	}
}
