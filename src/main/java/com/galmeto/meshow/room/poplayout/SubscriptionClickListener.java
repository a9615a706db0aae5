/*
 * Forwards a click on the subscription row to the popup's subscription listener, when one is set,
 * passing null instead of the view.
 */
package com.galmeto.meshow.room.poplayout;

import android.view.View;

final class SubscriptionClickListener implements View.OnClickListener {
	final RoomInfoPopup popup;
	SubscriptionClickListener(RoomInfoPopup roomInfoPopup) {
		popup = roomInfoPopup;
	}

	@Override
	public final void onClick(View v) {
		if (popup.subscriptionListener != null)
			popup.subscriptionListener.onClick(null);
	}
}
