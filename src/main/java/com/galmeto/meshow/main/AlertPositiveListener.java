/*
 * Positive button of the alert dialog: with action "back" it finishes the owner activity, and
 * otherwise it reports result 1 for the task's url and param through loadErrorJs and dismisses the
 * dialog.
 */
package com.galmeto.meshow.main;

import android.content.DialogInterface;
import android.text.TextUtils;

final class AlertPositiveListener implements DialogInterface.OnClickListener {
	final AlertDialogTask task;

	AlertPositiveListener(AlertDialogTask task) {
		this.task = task;
	}

	public final void onClick(DialogInterface dialog, int which) {
		if (!TextUtils.isEmpty(task.action) && task.action.equals("back")) {
			task.gameInterface.owner.finish();
		} else {
			task.gameInterface.owner.loadErrorJs(task.url, task.param, 1);
			dialog.dismiss();
		}
	}
}
