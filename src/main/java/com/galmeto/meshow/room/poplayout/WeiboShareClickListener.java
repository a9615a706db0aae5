/*
 * Handles the Weibo share button: it sets channel 2 and, unless a ChatRoom takes the event with
 * ShareCallback, notifies the popup's click listener and opens ShareActivity with the message.
 */
package com.galmeto.meshow.room.poplayout;

import android.view.View;

import com.galmeto.meshow.room.ChatRoom;

/**
 * 微博监听
 */
final class WeiboShareClickListener implements View.OnClickListener {
	final SharePopLayout share;

	WeiboShareClickListener(SharePopLayout share) {
		this.share = share;
	}

	@Override
	public final void onClick(View v) {
		// The button gets a false tag before sharing, as the other channels do.
		if (v != null) {
			v.setTag(false);
		}
		share.shareType = 2;
		share.shareInfo.setChannel(share.shareType);
		if (share.context != null && share.context instanceof ChatRoom) {
			if (!((ChatRoom) share.context).dispatchModeEvent(new
					ShareCallback(share, v))) {
				share.clickListener.onClick(v);
				share.openShareActivity();
			}
		} else {
			share.clickListener.onClick(v);
			share.openShareActivity();
		}
	}
}
