/*
 * Forwards a tap on the bind-phone link to the PassWordPopup it was built with.
 */
package com.galmeto.meshow.main;

import android.view.View;

final class PasswordBindPhoneListener implements View.OnClickListener {
	final PassWordPopup popup;

	PasswordBindPhoneListener(PassWordPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View v) {
		popup.bindPhone();
	}
}
