/*
 * Checks the entered credentials, performs the login call and reports each outcome to the owner's
 * handler as a message delayed 50 ms. The checks run in order: user name, password length,
 * network. The first failure posts its code and stops. Then code 6 is posted, and
 * userManager.login runs on the thread that called run.
 */
package com.jalvebex.ui;

import com.jalvebex.data.UserManager;
import com.jalvebex.util.DeviceInfo;

import java.net.UnknownHostException;
import java.util.regex.Pattern;

final class LoginValidator implements Runnable {
	final Kas_UserLogin owner;

	LoginValidator(Kas_UserLogin login) {
		owner = login;
	}

	@Override
	public final void run() {
		// A valid e-mail of at most 50 characters passes here directly. Any other name falls to
		// the digit rule below, so a 60-character e-mail fails while "12345" passes.
		if (!UserManager.isValidEmail(owner.usernameInput.getText().toString()
				.trim())
				|| owner.usernameInput.getText().toString().trim().length() > 50) {
			// a non-empty all-digit name is accepted as a phone number
			if (owner.usernameInput.getText().toString().trim().length() == 0
					|| !Pattern.matches("^[0-9]*$", owner.usernameInput
							.getText().toString().trim())) {
				if (owner.handler != null) {
					owner.handler.sendMessageDelayed(
							owner.handler.obtainMessage(4), 50L);
				}
				return;
			}
		}
		// Only a minimum length of 6 is checked here. The password is not trimmed, so spaces count
		// toward it.
		if (owner.passwordInput.getText().toString().length() < 6) {
			if (owner.handler != null) {
				owner.handler.sendMessageDelayed(
						owner.handler.obtainMessage(5), 50L);
			}
			return;
		}
		if (!owner.userManager.isNetworkAvailable()) {
			if (owner.handler != null) {
				owner.handler.sendMessageDelayed(
						owner.handler.obtainMessage(3), 50L);
			}
			return;
		}
		// Posted before the blocking login call, so the UI can show progress while this thread
		// waits.
		if (owner.handler != null) {
			owner.handler.sendMessageDelayed(owner.handler.obtainMessage(6),
					50L);
		}
		// An unknown host leaves loginResult as it was before the call, which may be null or an
		// earlier result.
		try {
			owner.loginResult = owner.userManager.login(owner.usernameInput
					.getText().toString().trim(), owner.passwordInput.getText()
					.toString(), owner.appKey, DeviceInfo
					.getDeviceId(owner), DeviceInfo.getMacAddress(owner));
		} catch (UnknownHostException unknownhostexception) {
			unknownhostexception.printStackTrace();
		}
		// Success needs a result with error code 0; anything else, a null result included, posts
		// code 2.
		if (owner.loginResult != null && owner.loginResult.getErrorCode() == 0) {
			if (owner.handler != null) {
				owner.handler.sendMessageDelayed(
						owner.handler.obtainMessage(1), 50L);
			}
			return;
		}
		if (owner.handler != null) {
			owner.handler.sendMessageDelayed(owner.handler.obtainMessage(2),
					50L);
		}
	}
}
