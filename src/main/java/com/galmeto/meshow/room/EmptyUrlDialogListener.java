package com.galmeto.meshow.room;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

/**
 * 操作
 */
final class EmptyUrlDialogListener implements View.OnClickListener {

	final Context context;
	final CharSequence text;
	final Dialog dialog;
	final long roomId;

	EmptyUrlDialogListener(final Dialog dialog,
			final Context context, CharSequence text, long roomId) {
		this.dialog = dialog;
		this.context = context;
		this.text = text;
		this.roomId = roomId;
	}

	@Override
	public void onClick(View v) {
		// Dismisses first. context must be an Activity because it is cast.
		dialog.dismiss();
		final Activity activity = (Activity) context ;
		// Non-empty text opens RoomActivities with request code 4, passing that text as the url.
		// Empty text finishes the activity instead.
		if (!TextUtils.isEmpty(text)) {
			Intent intent = new Intent(context, RoomActivities.class);
			intent.putExtra("url", text);
			intent.putExtra("roomid", roomId);
			activity.startActivityForResult(intent, 4);
		} else{
			activity.finish() ;
		}
	}
}
