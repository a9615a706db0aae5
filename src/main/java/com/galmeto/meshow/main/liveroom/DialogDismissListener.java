/*
 * Dismiss handler that repeats the confirm listener's two steps: log out of the session, then
 * dispatch event 10001025 with zero ints and null payloads. It runs whatever closed the dialog.
 */
package com.galmeto.meshow.main.liveroom;

import android.content.DialogInterface;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;

final class DialogDismissListener implements DialogInterface.OnDismissListener {
	final FlexibleLiveRoomFragment fragment;

	DialogDismissListener(
			final FlexibleLiveRoomFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onDismiss(final DialogInterface dialog) {
		UserSession.getInstance().logout();
		MessageDispatcher.getInstance().dispatch(
				new MessageEvent(10001025, 0, 0, null,
						null, null));
	}

}
