/*
 * Button in the result dialog that closes the dialog, clears the sign-up state and opens the chat
 * room whose roomId comes from the current UserSession. It then finishes with RESULT_OK. The
 * intent carries only roomId, with no roomMode.
 */
package com.galmeto.meshow.match;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.room.ChatRoom;

final class MatchSignUpChatListener implements View.OnClickListener
{
	final MatchSignUpActivity activity;

	MatchSignUpChatListener(MatchSignUpActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		activity.resultDialog.dismiss();
		MatchSignUpActivity.clearSignUpState(activity);
		Intent intent = new Intent(activity, ChatRoom.class);
		intent.putExtra("roomId", UserSession.getInstance().getRoomId());
		activity.startActivity(intent);
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
