/*
 * Clears SettingActivity.logoutPending when the password popup reports a check, so a later
 * password-check result no longer starts a logout.
 */
package com.galmeto.meshow.main.more;

import com.galmeto.meshow.main.PasswordCheckCallback;

final class SettingPasswordCheckCallback implements PasswordCheckCallback {
	final SettingActivity activity;
	SettingPasswordCheckCallback(SettingActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onPasswordChecked() {
		activity.logoutPending = false;
	}
}
