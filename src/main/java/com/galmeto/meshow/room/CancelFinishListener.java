/*
 * Finishes the given context as an activity when a dialog is cancelled, logging the call first.
 * The context passed in must be an Activity or the cast fails.
 */
package com.galmeto.meshow.room;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.galmeto.meshow.util.Logger;

/**
 * 结束页面。
 */
final class CancelFinishListener implements DialogInterface.OnCancelListener {

	final Context context;

	CancelFinishListener(Context context) {
		this.context = context;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		Logger.verbose("RoomUtil", "onCancel");
		((Activity) context).finish();
	}

}
