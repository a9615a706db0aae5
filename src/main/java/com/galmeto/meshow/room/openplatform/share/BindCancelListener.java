package com.galmeto.meshow.room.openplatform.share;

import android.content.DialogInterface;

/**
 * Not now: the bind dialog closes and Weibo stays unselected.
 */
final class BindCancelListener implements DialogInterface.OnClickListener {
	final ShareActivity activity;

	BindCancelListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
