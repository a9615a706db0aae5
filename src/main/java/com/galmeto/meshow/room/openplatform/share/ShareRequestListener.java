/*
 * Weibo share callback that moves to the UI thread for feedback through ShareSuccessRunnable or
 * ShareFailedRunnable. On completion it also decrements the activity's pendingRequests and
 * finishes the screen at zero; an error leaves both the count and the screen as they are.
 */
package com.galmeto.meshow.room.openplatform.share;

import com.galmeto.meshow.util.Logger;

final class ShareRequestListener implements com.weibo.sdk.android.net.RequestListener {
	final ShareActivity activity;

	ShareRequestListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onError(com.weibo.sdk.android.WeiboException e) {
		Logger.error(activity.TAG, "share WeiboException..." + e.toString());
		activity.runOnUiThread(new ShareFailedRunnable(this));
	}

	@Override
	public final void onComplete(String response) {
		Logger.info(activity.TAG, "share onComplete...");
		activity.runOnUiThread(new ShareSuccessRunnable(this));

		if ((--activity.pendingRequests) == 0) {
			activity.finish();
		}
	}

}
