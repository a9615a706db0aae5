package com.galmeto.meshow.room;

import android.content.DialogInterface;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.ServerTask;

/**
 * Retry button handler for a failed login: closes the error dialog, shows the progress dialog
 * again and queues the same request that RoomLoginTask.login sends, so the reply reaches onResult
 * through the registration login made.
 */
final class LoginRetryClickListener implements DialogInterface.OnClickListener {
	final RoomLoginTask login;
	LoginRetryClickListener(RoomLoginTask login) {
		this.login = login;
	}
	 public final void onClick(DialogInterface dialog, int which) {
         dialog.dismiss();
         login.progressDialog.show();
         // A platform other than -1 builds a token request from the platform and its token; -1
         // first calls prepareLogin and then builds a default room request from the login token.
         if (UserSession.getInstance().getPlatform() != -1){
 			//取票根
 			ServerTask msg = HttpManager.getInstance().buildTokenRequest(UserSession.getInstance().getPlatform(), UserSession.getInstance().getPlatformToken());
 			login.loginPresenter.enqueue(msg);
 		} else {
 			UserSession.getInstance().prepareLogin();
 			ServerTask msg = HttpManager.getInstance().buildDefaultRoomRequest(UserSession.getInstance().getLoginToken());
 			login.loginPresenter.enqueue(msg);
 		}
    }
}
