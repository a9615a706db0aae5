/*
 * Starts logout from the settings screen along one of three paths, chosen from the UserSession
 * password state and account name.
 */
package com.galmeto.meshow.main.more;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.main.PassWordPopup;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.widget.LoadingDialog;

final class SettingLogoutListener implements View.OnClickListener {

	final SettingActivity activity;
	SettingLogoutListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// A check is needed when the password level is negative and the session requires a
		// password; logout then waits, with logoutPending set, until onResult sees a successful
		// check.
		if(UserSession.getInstance().getPasswordLevel() < 0 && UserSession.getInstance().isPasswordRequired()){
			activity.passwordCheckDialog = new PassWordPopup(activity, false);
			activity.passwordCheckDialog.setCallback(new SettingPasswordCheckCallback(activity));
			activity.passwordCheckDialog.show();
			activity.logoutPending =true;
		}else {
			// With an empty or null account no logout request is sent; message 2 makes
			// SettingHandler run a LogoutTask instead.
			if(TextUtils.isEmpty(UserSession.getInstance().getAccount())){
				Message msg = activity.messageHandler.obtainMessage(2);
				activity.messageHandler.sendMessage(msg);		
			}else{
				// The dialog cannot be cancelled and stays up until the logout result reaches
				// SettingActivity.onResult.
				activity.loadingDialog = new LoadingDialog(activity);
				activity.loadingDialog.setMessage(activity.getString(R.string.more_setting_logout_ing));
				activity.loadingDialog.setCanceledOnTouchOutside(false);
				activity.loadingDialog.setCancelable(false);
				activity.loadingDialog.show();			
				HttpManager.getInstance().logout();
			}
		}
	}

}
