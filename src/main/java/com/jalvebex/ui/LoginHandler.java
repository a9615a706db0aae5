/*
 * Runs on the Looper of the thread that created it and turns the login worker's message codes into
 * UI work on a Kas_UserLogin. LoginValidator posts these codes: 1 success, 2 login failed, 3 no
 * network, 4 bad user name, 5 bad password length, 6 credentials accepted and login starting.
 * Error feedback for codes 2, 4 and 5 shares a 5000 ms throttle through the owner's now and
 * lastErrorTime fields. Any exception while a message is handled is caught and logged.
 */
package com.jalvebex.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jalvebex.util.DeviceInfo;
import com.jalvebex.util.Logger;

final class LoginHandler extends Handler {
	final Kas_UserLogin owner;

	private LoginHandler(Kas_UserLogin login) {
		super();
		owner = login;
	}

	/**
	 * The byte argument is ignored; it only gives this constructor a signature distinct from the
	 * private one.
	 */
	LoginHandler(Kas_UserLogin login, byte byte0) {
		this(login);
	}

	@Override
	public final void handleMessage(Message msg) {
		Logger.logDebug("Kas_UserLogin", "LoginHandler msg = " + msg.what);
		try {
			switch (msg.what) {
			case 1:
				Kas_UserLogin.hideProgress(owner);
				String userName = owner.usernameInput.getText().toString()
						.trim();
				owner.passwordInput.getText().toString().trim();
				owner.loginResult.getUserId();
				owner.userManager.saveLoginInfo(userName,
						owner.loginResult.getUserState(),
						owner.loginResult.getToken());
				// Secondary login handling runs only when the flag equals "1"; a null flag skips
				// it.
				if (owner.loginResult.getSecondaryLoginFlag() != null
						&& owner.loginResult.getSecondaryLoginFlag().equals("1")) {
					Kas_UserLogin.handleSecondaryLogin(owner);
				}
				String accountName = null;
				// An account name is passed only for account type 1; otherwise clearLastLoginTime
				// gets null.
				if (owner.loginResult != null
						&& owner.loginResult.getAccountType() == 1) {
					accountName = owner.loginResult.getAccountName();
				}
				DeviceInfo.clearLastLoginTime(owner, accountName);
				DeviceInfo
						.setLastLoginTime(System.currentTimeMillis());
				Logger.logDebug(
						"Kas_UserLogin",
						(new StringBuilder("UserState=")).append(
								owner.loginResult.getUserState()).toString());
				// silent suppresses the toast but not the rest of the success handling.
				if (!owner.silent) {
					Toast.makeText(owner, "Logged in",
							Toast.LENGTH_SHORT)
							.show();
				}
				// The result is set before finish, so the calling activity receives RESULT_OK.
				owner.setResult(Activity.RESULT_OK);
				Kas_UserLogin.saveUserInfo(owner, owner.loginResult);
				owner.finish();
				break;

			case 2:
				Kas_UserLogin.hideProgress(owner);
				if (owner.loginResult != null) {
					// The throttle uses whatever now the owner last stored. For example, now 12000
					// and lastErrorTime 8000 give 4000, which is below 5000, so nothing is shown
					// or recorded.
					if (owner.now - owner.lastErrorTime >= 5000L) {
						// lastErrorTime still advances when errorTip is null and nothing is shown.
						if (owner.errorTip != null) {
							Kas_UserLogin.showError(owner,
									owner.loginResult.getErrorCode());
						}
						owner.lastErrorTime = owner.now;
					}
					// Error 1106 moves focus to the password field; every other code moves it to
					// the user name.
					if (1106 == owner.loginResult.getErrorCode()) {
						owner.passwordInput.requestFocus();
					} else {
						owner.usernameInput.requestFocus();
					}
				} else if (owner.now - owner.lastErrorTime >= 5000L) {
					if (owner.errorTip != null) {
						// A null result, as left by a failed host lookup with no earlier result,
						// shows the generic code 9000.
						Kas_UserLogin.showError(owner, 9000);
					}
					owner.lastErrorTime = owner.now;
				}
				break;

			case 3:
				Kas_UserLogin.hideProgress(owner);
				// The dialog is skipped if the activity is already finishing.
				if (!owner.isFinishing()) {
					owner.showDialog(1);
				}
				break;

			case 4:
				owner.usernameInput.requestFocus();
				if (owner.now - owner.lastErrorTime >= 5000L) {
					if (!owner.silent) {
						Toast
								.makeText(
										owner,
										"Please enter a valid phone number or e-mail",
										Toast.LENGTH_SHORT).show();
					}
					owner.lastErrorTime = owner.now;
				}
				break;

			case 5:
				owner.passwordInput.requestFocus();
				if (owner.now - owner.lastErrorTime >= 5000L) {
					if (!owner.silent) {
						Toast
								.makeText(
										owner,
										"The password is too short or too long",
										Toast.LENGTH_SHORT).show();
					}
					owner.lastErrorTime = owner.now;
				}
				break;

			case 6:
				// Code 6 is posted just before the validator calls login, so progress shows while
				// that call runs.
				Kas_UserLogin.showProgress(owner);
				Kas_UserLogin.startLoginFlow(owner, owner);
				break;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
