package com.galmeto.meshow.room;

import android.content.DialogInterface;

import com.galmeto.meshow.room.mode.ExitResultCallback;

/**
 * The phone-live mode let the buy-VIP button of a room notice through: the notice closes and the
 * VIP shop opens.
 */
final class SystemNoticeMessage implements ExitResultCallback {
	final ForceExitClickListener listener;
	final DialogInterface dialog;

	SystemNoticeMessage(ForceExitClickListener listener, DialogInterface dialog) {
		this.listener = listener;
		this.dialog = dialog;
	}

	@Override
	public final void onResult(boolean ok) {
		dialog.dismiss();
		if (ok) {
			listener.handler.room.onNetError(listener.handler.room.roomId, listener.messageArg);
		}
	}
}
