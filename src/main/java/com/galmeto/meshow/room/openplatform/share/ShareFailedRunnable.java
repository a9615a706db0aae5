/*
 * Posted to the UI thread when a Weibo share fails. It toasts the failure and dismisses the
 * activity's loading dialog if it is showing, leaving the screen open.
 */
package com.galmeto.meshow.room.openplatform.share;

import com.galmeto.meshow.R;
import com.galmeto.meshow.util.MeshowUtil;

final class ShareFailedRunnable implements Runnable {

	final ShareRequestListener listener;

	ShareFailedRunnable(ShareRequestListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		MeshowUtil.showToastRes(listener.activity, R.string.kk_room_share_failed);
		if (listener.activity.loadingDialog != null && listener.activity.loadingDialog.isShowing()) {
			listener.activity.loadingDialog.dismiss();
		}
	}

}
