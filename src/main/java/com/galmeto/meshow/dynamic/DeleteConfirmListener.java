/*
 * Positive button of the delete prompt: it dismisses the dialog, builds a request from the current
 * dynamic's id and queues it on the activity's commentDataCache; when the builder returns null,
 * nothing is queued.
 */
package com.galmeto.meshow.dynamic;

import android.content.DialogInterface;

import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.ServerTask;

/**
 * Deletes the dynamic of the detail screen; the reply (10006003) closes the screen.
 */
final class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final MessageDetailedImage activity;

	DeleteConfirmListener(MessageDetailedImage activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		ServerTask task = HttpManager.getInstance().buildShareRequest(activity.userDynamic.getDynamicId());
		if (task != null) {
			activity.commentDataCache.enqueue(task);
		}
	}
}
