/*
 * Handles the bind dialog's positive button: it closes the dialog first, then posts empty message
 * 1 to the activity's handler.
 */
package com.galmeto.meshow.room.openplatform.share;

import android.content.DialogInterface;

/**
 * Bind now: WeiboHandler (message 1) starts the sign-in.
 */
final class BindConfirmListener implements DialogInterface.OnClickListener {
	final ShareActivity activity;

	BindConfirmListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.handler.sendEmptyMessage(1);
	}
}
