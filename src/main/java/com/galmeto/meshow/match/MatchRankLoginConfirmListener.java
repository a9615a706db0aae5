/*
 * Confirm button of that dialog. It closes the dialog, then opens the chat room of the entry held
 * by the parent click listener, with the same roomId and roomMode extras a direct tap passes.
 */
package com.galmeto.meshow.match;

import android.content.DialogInterface;
import android.content.Intent;

import com.galmeto.meshow.room.ChatRoom;

final class MatchRankLoginConfirmListener implements DialogInterface.OnClickListener
{
	final MatchRankItemClickListener parent;

	MatchRankLoginConfirmListener(MatchRankItemClickListener parent)
	{
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		Intent intent = new Intent(parent.adapter.context, ChatRoom.class);
		intent.putExtra("roomId", parent.user.getRoomId());
		intent.putExtra("roomMode", parent.user.getRoomMode());
		parent.adapter.context.startActivity(intent);
	}
}
