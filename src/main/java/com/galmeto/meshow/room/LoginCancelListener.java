package com.galmeto.meshow.room;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Runs when the login progress dialog is cancelled, which RoomLoginTask leaves to the back key by
 * turning off outside touches, and finishes the given context if it is an Activity.
 */
final class LoginCancelListener implements DialogInterface.OnCancelListener {

	final RoomLoginTask loginTask;
	final Context context;
	LoginCancelListener(RoomLoginTask loginTask, Context context) {
		this.loginTask = loginTask;
		this.context = context;
	}
	
	 public final void onCancel(DialogInterface dialog) {
		if (context != null && context instanceof Activity) {
			((Activity)context).finish();
		}
	}
}
