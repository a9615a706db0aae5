/*
 * Forwards a tap on the popup's positive button to PassWordPopup.submit, which validates both
 * fields.
 */
package com.galmeto.meshow.main;

import android.view.View;

final class PasswordSubmitListener implements View.OnClickListener {
	final PassWordPopup popup;

	PasswordSubmitListener(PassWordPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View v) {
		popup.submit();
	}
}
