/*
 * Dialog button handler that opens the forgot-password activity, looked up by class name, with the
 * room id and an SMS type as extras.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;
import android.content.Intent;

final class ForgotPasswordClickListener implements DialogInterface.OnClickListener {
	final ChatRoom room;

	ForgotPasswordClickListener(ChatRoom cr) {
		room = cr;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// If the class lookup or the launch throws, the trace is printed and the dialog is never
		// dismissed, since the dismiss comes last.
		try {
			Class forgetPasswordClass = Class
					.forName("com.galmeto.meshow.retrievepw.ForgotPassWordActivity");
			Intent intent = new Intent(room, forgetPasswordClass);
			intent.putExtra("roomid", room.roomId);
			intent.putExtra("phoneSmsType", 10001018);
			room.startActivity(intent);
			dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
