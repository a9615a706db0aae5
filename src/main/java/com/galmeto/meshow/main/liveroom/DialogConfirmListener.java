/*
 * Dialog button handler that ends the user session and then broadcasts event 10001025, with zero
 * ints and null payloads, through the shared dispatcher. It does the same whichever button was
 * pressed, and the fragment it holds is not used.
 */
package com.galmeto.meshow.main.liveroom;

import android.content.DialogInterface;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;

final class DialogConfirmListener implements DialogInterface.OnClickListener {
	final FlexibleLiveRoomFragment fragment;

	DialogConfirmListener(
			final FlexibleLiveRoomFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final DialogInterface dialog,
			final int which) {
		UserSession.getInstance().logout();
		MessageDispatcher.getInstance().dispatch(
				new MessageEvent(10001025, 0, 0, null,
						null, null));
	}
}
