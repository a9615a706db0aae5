/*
 * Runs on the UI thread after a Weibo share completes. It toasts the platform name joined with the
 * success text, dismisses the loading dialog if it is showing, and hides the keyboard from the
 * content editor.
 */
package com.galmeto.meshow.room.openplatform.share;

import com.galmeto.meshow.R;
import com.galmeto.meshow.util.MeshowUtil;

final class ShareSuccessRunnable implements Runnable {

	final ShareRequestListener listener;

	ShareSuccessRunnable(ShareRequestListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {

		MeshowUtil.showToast(
				listener.activity,
				listener.activity.getString(R.string.kk_room_share_weibo)
						+ listener.activity.getString(R.string.kk_room_share_success));
		if (listener.activity.loadingDialog != null && listener.activity.loadingDialog.isShowing()) {
			listener.activity.loadingDialog.dismiss();
		}
		MeshowUtil.hideKeyboard(listener.activity, listener.activity.contentEdit);
	}

}
