package com.galmeto.meshow.main;

/**
 * Told when the user leaves the set-password popup without setting a password.
 */
public interface PasswordCheckCallback {
	void onPasswordChecked();
}
