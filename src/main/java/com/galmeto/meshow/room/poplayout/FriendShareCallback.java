/*
 * Deferred WeChat-friend share: after a room mode exit succeeds, it repeats what
 * WechatFriendClickListener does directly.
 */
package com.galmeto.meshow.room.poplayout;

import android.view.View;

import com.galmeto.meshow.room.mode.ExitResultCallback;

final class FriendShareCallback implements ExitResultCallback {
	final SharePopLayout share;
	final View view;

	FriendShareCallback(SharePopLayout share, View v) {
		this.share = share;
		this.view = v;
	}

	@Override
	public final void onResult(boolean success) {
		// A false result drops the click with no share started.
		if (success) {
			share.clickListener.onClick(view);
			share.setShareToCircle(false);
			share.shareToWechat(false);
		}
	}
}
