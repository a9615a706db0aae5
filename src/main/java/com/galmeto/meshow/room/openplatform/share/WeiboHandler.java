/*
 * Handler on ShareActivity that acts on message 1 with platformType 2. It creates the Weibo auth
 * object and an SsoHandler and stores both on the activity so onActivityResult can forward
 * results. It then starts authorization with a SinaAuthListener carrying the message's user name
 * and room ID. Other messages and platform types are ignored.
 */
package com.galmeto.meshow.room.openplatform.share;

import android.os.Handler;
import android.os.Message;

final class WeiboHandler extends Handler {
	final ShareActivity shareActivity;

	WeiboHandler(ShareActivity shareActivity) {
		this.shareActivity = shareActivity;
	}

	@Override
	public final void dispatchMessage(Message message) {

		switch (message.what) {

		case 1:
			switch (shareActivity.platformType) {
			case 2:
				shareActivity.weiboAuth = com.weibo.sdk.android.Weibo.getInstance("YOUR_WEIBO_APP_KEY", "http://api.weibo.com/oauth2/default.html");

				shareActivity.ssoHandler = new com.weibo.sdk.android.sso.SsoHandler(shareActivity, shareActivity.weiboAuth);

				shareActivity.ssoHandler.authorize(new SinaAuthListener(shareActivity, new SinaShareParams(true, shareActivity.shareInfo.getUserName(), String
						.valueOf(shareActivity.shareInfo.getRoomId()))));
				break;

			}
			break;
		}
	}
}
