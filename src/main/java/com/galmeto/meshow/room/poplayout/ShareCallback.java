/*
 * Deferred Weibo share: when a room mode exit succeeds, it notifies the popup's click listener and
 * opens ShareActivity; a false result does nothing.
 */
package com.galmeto.meshow.room.poplayout;

import android.view.View;

import com.galmeto.meshow.room.mode.ExitResultCallback;

final class ShareCallback implements ExitResultCallback {
	final SharePopLayout share;
	final View view;

	ShareCallback(SharePopLayout share, View v) {
		this.share = share;
		this.view = v;
	}

	@Override
	public final void onResult(boolean success) {
		if (success) {
			share.clickListener.onClick(view);
			share.openShareActivity();
		}
	}
}
