/*
 * Handles the WeChat circle button: it sets channel 3, creates and registers a WeChat API stored
 * on the popup, and shares to the circle when the app is installed and its API level is high
 * enough; otherwise it shows the no-WeChat toast.
 */
package com.galmeto.meshow.room.poplayout;

import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.util.MeshowUtil;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 朋友圈监听
 */
final class WechatCircleClickListener implements View.OnClickListener {
	final SharePopLayout share;

	WechatCircleClickListener(SharePopLayout share) {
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
			// A failed registration returns silently, with no toast and no click notification.
			if (!share.wxApi.registerApp("WECHAT_APP_ID_PLACEHOLDER")) {
				return;
			}

			if (share.context != null && share.context instanceof ChatRoom) {
				// When a ChatRoom takes the event, the share is left to WechatCallback; the
				// version check runs here only when it declines.
				if (!((ChatRoom) share.context).dispatchModeEvent(new
						WechatCallback(share, v))) {
					// minimum WeChat API version required
					if (share.wxApi.getWXAppSupportAPI() >= 0x21020001) {
						share.clickListener.onClick(v);
						share.setShareToCircle(true);
						share.shareToWechat(true);
					} else {
						MeshowUtil.showToastRes(share.context,
								R.string.kk_room_share_weixin_none);
					}
				}
			} else if (share.wxApi.getWXAppSupportAPI() >= 0x21020001) {
				share.clickListener.onClick(v);
				share.setShareToCircle(true);
				share.shareToWechat(true);
			} else {
				MeshowUtil.showToastRes(share.context,
						R.string.kk_room_share_weixin_none);
			}
		} else {
			MeshowUtil.showToastRes(share.context,
					R.string.kk_room_share_weixin_none);
		}
	}
}
