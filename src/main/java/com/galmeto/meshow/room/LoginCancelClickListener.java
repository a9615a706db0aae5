package com.galmeto.meshow.room;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Cancel button handler for the login error dialog built in RoomLoginTask; it finishes the task's
 * context when it is an Activity, without dismissing the dialog itself.
 */
final class LoginCancelClickListener implements DialogInterface.OnClickListener {
	final RoomLoginTask login;
	LoginCancelClickListener(RoomLoginTask login) {
		this.login = login;
	}
	 public final void onClick(DialogInterface dialog, int which) {
         if (login.context instanceof Activity){
 			((Activity)login.context).finish();
 		}
    }
}
