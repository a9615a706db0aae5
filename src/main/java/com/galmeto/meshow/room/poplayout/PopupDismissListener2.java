package com.galmeto.meshow.room.poplayout;

import android.widget.PopupWindow;

/**
 * Notifies the outside listener first, since popper.dismiss clears it afterwards.
 */
final class PopupDismissListener2 implements PopupWindow.OnDismissListener {
	PopupDismissListener2(RoomPopper outer) {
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
