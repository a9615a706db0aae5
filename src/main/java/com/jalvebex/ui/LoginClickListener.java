/*
 * Starts the owning Kas_UserLogin's login attempt whenever the attached view is clicked.
 */
package com.jalvebex.ui;

import android.view.View;

final class LoginClickListener implements android.view.View.OnClickListener {
	final Kas_UserLogin owner;

	LoginClickListener(Kas_UserLogin login) {
		owner = login;
	}

	@Override
	public final void onClick(View view) {
		Kas_UserLogin.attemptLogin(owner);
	}
}
