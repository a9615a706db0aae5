/*
 * Deferred WeChat circle share: once a room mode exit succeeds, it checks the installed app's API
 * level against the same threshold as WechatCircleClickListener, then shares to the circle or
 * shows a toast.
 */
package com.galmeto.meshow.room.poplayout;

import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.room.mode.ExitResultCallback;
import com.galmeto.meshow.util.MeshowUtil;

final class WechatCallback implements ExitResultCallback {
	final SharePopLayout share;
	final View view;

	WechatCallback(SharePopLayout share, View v) {
		this.share = share;
		this.view = v;
	}

	@Override
	public final void onResult(boolean success) {
		if (success) {
			// minimum WeChat API version required
			if (share.wxApi.getWXAppSupportAPI() >= 0x21020001) {
				share.clickListener.onClick(view);
				share.setShareToCircle(true);
				share.shareToWechat(true);
			} else {
				MeshowUtil.showToastRes(share.context,
						R.string.kk_room_share_weixin_none);
			}
		}
	}
}
