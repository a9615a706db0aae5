/*
 * Picks one of two web pages by login state. An empty or missing session token opens the guest URL
 * and title. Any other token opens the member pair. No network or plan state is consulted.
 */
package com.galmeto.meshow.wirelessplans;

import android.text.TextUtils;
import android.view.View;

import com.galmeto.meshow.UserSession;

final class LoginAwareOrderClickListener implements View.OnClickListener {
	final UniWirelessPlansActivity activity;
	final String guestUrl;
	final String guestName;
	final String memberUrl;
	final String memberName;

	LoginAwareOrderClickListener(UniWirelessPlansActivity activity,
			String guestUrl, String guestName,
			String memberUrl, String memberName) {
		this.activity = activity;
		this.guestUrl = guestUrl;
		this.guestName = guestName;
		this.memberUrl = memberUrl;
		this.memberName = memberName;
	}

	@Override
	public final void onClick(View view) {
		if (TextUtils.isEmpty(UserSession.getInstance().getToken())) {
			activity.openWebview(guestUrl, guestName);
			// Returning here keeps a guest tap from also opening the member page.
			return;
		}
		activity.openWebview(memberUrl, memberName);
	}
}
