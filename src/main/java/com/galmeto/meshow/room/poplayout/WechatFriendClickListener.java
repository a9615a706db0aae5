/*
 * Handles the WeChat friend button: it sets channel 3, creates and registers a WeChat API, and
 * shares to friends with no API-level check beyond the installed-and-supported test.
 */
package com.galmeto.meshow.room.poplayout;

import android.text.TextUtils;
import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.util.MeshowUtil;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信好友监听
 */
final class WechatFriendClickListener implements View.OnClickListener {
	final SharePopLayout share;

	WechatFriendClickListener(SharePopLayout share) {
		this.share = share;
	}

	@Override
	public final void onClick(View v) {
		if (v != null) {
			v.setTag(false);
		}
		share.shareType = 3;
		share.shareInfo.setChannel(share.shareType);
		// WeChat share
		share.wxApi = WXAPIFactory.createWXAPI(share.context,
				"WECHAT_APP_ID_PLACEHOLDER");
		if (share.wxApi.isWXAppInstalled() && share.wxApi.isWXAppSupportAPI()) {
			// A registration failure returns without a toast.
			if (!share.wxApi.registerApp("WECHAT_APP_ID_PLACEHOLDER")) {
				return;
			}
			// For source 8 with a footer image, it starts a background download of that image; the
			// share does not wait for the task.
			if (share.shareInfo.getKind() == 8
					&& !TextUtils.isEmpty(share.shareInfo.getFooter())) {
				ThumbDownloadTask thumbDownTask = new ThumbDownloadTask(share);
				String url = share.shareInfo.getFooter();
				thumbDownTask.execute(url);
			}

			// A ChatRoom may take the share through FriendShareCallback; otherwise the friend
			// share starts here.
			if (share.context != null && share.context instanceof ChatRoom) {
				if (!((ChatRoom) share.context).dispatchModeEvent(new
						FriendShareCallback(share, v))) {
					share.clickListener.onClick(v);
					share.setShareToCircle(false);
					share.shareToWechat(false);
				} 
			} else {
				share.clickListener.onClick(v);
				share.setShareToCircle(false);
				share.shareToWechat(false);
			}
		} else {
			MeshowUtil.showToastRes(share.context,
					R.string.kk_room_share_weixin_none);
		}
	}
}
