package com.galmeto.meshow.main.more;

import android.view.View;

/**
 * Hands the click on to the popup's phoneListener.
 */
final class PhoneUnbindClickListener implements View.OnClickListener {
	final UnbindPopup popup;

	PhoneUnbindClickListener(UnbindPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View v) {
		if (popup.phoneListener != null) {
			popup.phoneListener.onPhoneUnbind();
		}
	}
}
