/*
 * Forwards a tap on the popup's negative button to PassWordPopup.close, dismissing and notifying
 * the callback.
 */
package com.galmeto.meshow.main;

import android.view.View;

final class PasswordCloseListener implements View.OnClickListener {
	final PassWordPopup popup;

	PasswordCloseListener(PassWordPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View v) {
		popup.close();
	}
}
