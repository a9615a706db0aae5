/*
 * Opens the UserLogin screen on click; SettingActivity.onResume later swaps in the logout listener
 * once the session reports logged in.
 */
package com.galmeto.meshow.main.more;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.account.UserLogin;

final class SettingLoginListener implements View.OnClickListener {

	final SettingActivity activity;
	SettingLoginListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent userLogin = new Intent(activity, UserLogin.class);
		activity.startActivity(userLogin);
	}

}
