/*
 * Dialog button listener for a Kas_UserLogin that ignores every click and its arguments.
 */
package com.jalvebex.ui;

import android.content.DialogInterface;

final class LoginDialogClickListener implements
		android.content.DialogInterface.OnClickListener {
	final Kas_UserLogin owner;

	LoginDialogClickListener(Kas_UserLogin login) {
		owner = login;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
	}
}
