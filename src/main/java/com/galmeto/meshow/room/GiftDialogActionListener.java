/*
 * Click handler for a dialog button. It dismisses the dialog first. Non-empty text opens
 * RoomActivities for result with request code 4, passing the text as url plus the room id. Empty
 * text finishes the activity.
 */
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
final class GiftDialogActionListener implements View.OnClickListener {

	final Context context;
	final CharSequence text;
	final Dialog dialog;
	final long roomId;
	final int type ;

	GiftDialogActionListener(final Dialog dialog,
			final Context context, CharSequence text, long roomId, int type) {
		this.dialog = dialog;
		this.context = context;
		this.text = text;
		this.roomId = roomId;
		this.type = type ;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		final Activity activity = (Activity) context ;
		if (!TextUtils.isEmpty(text)) {
			Intent intent = new Intent(context, RoomActivities.class);
			intent.putExtra("url", text);
			intent.putExtra("roomid", roomId);
			activity.startActivityForResult(intent, 4);
		} else if(type == 19){
			try {
				Intent intent = new Intent(context,
						Class.forName("com.galmeto.meshow.account.UserLogin"));
				intent.putExtra("backClass", "goldencoastgroup.chatroom");
				intent.putExtra("roomId", roomId);
				activity.startActivity(intent);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			activity.finish();
		}else{
			activity.finish() ;
		}
	}
}
