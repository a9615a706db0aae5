package com.galmeto.meshow.main;

import android.content.DialogInterface;

/**
 * Back on the set-password popup counts as closing it without a password.
 */
final class PasswordCancelListener implements DialogInterface.OnCancelListener {
	final PassWordPopup popup;

	PasswordCancelListener(PassWordPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		popup.close();
	}
}
