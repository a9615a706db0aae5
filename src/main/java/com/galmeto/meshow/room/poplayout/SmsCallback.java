/*
 * Deferred SMS share: after a successful room mode exit it repeats SmsShareClickListener's direct
 * path, clearing the button tag, notifying the popup's click listener and opening an SMS compose
 * screen with the share text.
 */
package com.galmeto.meshow.room.poplayout;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.galmeto.meshow.room.mode.ExitResultCallback;

final class SmsCallback implements ExitResultCallback {
	final SmsShareClickListener parent;
	final View view;

	SmsCallback(SmsShareClickListener parent, View v) {
		this.parent = parent;
		this.view = v;
	}

	@Override
	public final void onResult(boolean success) {
		if (success) {
			if (view != null) {
				view.setTag(false);
			}
			parent.share.clickListener.onClick(view);
			Intent intent = new Intent(Intent.ACTION_SENDTO,
					Uri.parse("smsto:"));
			intent.putExtra("sms_body", parent.share.getShareText());
			parent.share.context.startActivity(intent);
		}
	}
}
