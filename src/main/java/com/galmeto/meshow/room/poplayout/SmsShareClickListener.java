/*
 * Handles the SMS share button by setting channel 5 and opening the SMS app with the share text as
 * the body.
 */
package com.galmeto.meshow.room.poplayout;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.galmeto.meshow.room.ChatRoom;

/**
 * 短信监听
 */
final class SmsShareClickListener implements View.OnClickListener{
	final SharePopLayout share;
	SmsShareClickListener(SharePopLayout share){
		this.share = share;
	}
	@Override
	public final void onClick(View v) {
		share.shareType = 5;
		share.shareInfo.setChannel(share.shareType);
		if (share.context != null && share.context instanceof ChatRoom) {
			// When dispatchModeEvent returns true, the share is left to the SmsCallback handed to
			// it; false runs the share here at once.
			if (!((ChatRoom) share.context).dispatchModeEvent(new SmsCallback(this, v))) {
				if (v != null) {
					v.setTag(false);
				}
				share.clickListener.onClick(v);
				// smsto: with no number leaves the recipient for the user to pick.
				Intent intent = new Intent(Intent.ACTION_SENDTO,
						Uri.parse("smsto:"));
				intent.putExtra("sms_body", share.getShareText());
				share.context.startActivity(intent);
			}
		} else {
			if (v != null) {
				v.setTag(false);
			}
			share.clickListener.onClick(v);
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri
					.parse("smsto:"));
			intent.putExtra("sms_body", share.getShareText());
			share.context.startActivity(intent);
		}
	}
}
