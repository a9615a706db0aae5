package com.galmeto.meshow.room.mode;

import android.widget.PopupWindow;

/**
 * A gift was tapped in the landscape gift bar: the count list closes.
 */
final class GiftPanelDismissListener implements PopupWindow.OnDismissListener {
	final HDVideoGiftLayout layout;

	GiftPanelDismissListener(HDVideoGiftLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onDismiss() {
		layout.dismissPopup();
	}
}
