/*
 * Starts a login attempt when the keyboard's Done action fires. It returns false, so the event is
 * not marked consumed and default handling still runs.
 */
package com.jalvebex.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class LoginEditorActionListener implements TextView.OnEditorActionListener {
	final Kas_UserLogin owner;

	LoginEditorActionListener(Kas_UserLogin login) {
		owner = login;
	}

	@Override
	public final boolean onEditorAction(TextView textview, int actionId,
			KeyEvent keyevent) {
		if (EditorInfo.IME_ACTION_DONE == actionId) {
			Kas_UserLogin.attemptLogin(owner);
		}
		return false;
	}
}
