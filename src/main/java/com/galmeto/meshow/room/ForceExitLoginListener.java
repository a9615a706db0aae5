package com.galmeto.meshow.room;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * Login of a force-exit dialog (the room needs a signed-in user): the login screen comes back to
 * this room, which closes meanwhile.
 */
final class ForceExitLoginListener implements DialogInterface.OnClickListener {
	final Context context;
	final long roomId;

	ForceExitLoginListener(Context context, long roomId) {
		this.context = context;
		this.roomId = roomId;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		try {
			Intent intent = new Intent(context, Class.forName("com.galmeto.meshow.account.UserLogin"));
			intent.putExtra("backClass", "goldencoastgroup.chatroom");
			intent.putExtra("roomId", roomId);
			context.startActivity(intent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		((Activity) context).finish();
	}
}
