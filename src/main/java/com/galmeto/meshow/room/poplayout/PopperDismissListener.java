/*
 * Runs when RoomPopper's window closes. It first tells the caller's dismiss listener, then calls
 * RoomPopper.dismiss, which hides the content and clears the content, dismiss listener and touch
 * handler.
 */
package com.galmeto.meshow.room.poplayout;

import android.widget.PopupWindow;

final class PopperDismissListener implements PopupWindow.OnDismissListener {
	PopperDismissListener(RoomPopper outer) {
		this.popper = outer;
	}

	final RoomPopper popper;

	@Override
	public final void onDismiss() {
		if (this.popper.dismissListener != null)
			this.popper.dismissListener.onDismiss();
		this.popper.dismiss();
	}
}
