/*
 * Opens the chat room of the tapped rank entry, passing its roomId and roomMode. For room modes 1
 * and 2, any network type other than 1 first shows a dialog: confirm opens the same room and
 * cancel only closes the dialog.
 */
package com.galmeto.meshow.match;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.model.MatchRank;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.util.MeshowUtil;

final class MatchRankItemClickListener implements View.OnClickListener
{
	final MatchRank user;
	final MatchRankAdapter adapter;

	MatchRankItemClickListener(MatchRankAdapter adapter, MatchRank user)
	{
		this.adapter = adapter;
		this.user = user;
	}

	@Override
	public final void onClick(View v)
	{
		if (user.getRoomMode() == 1 || user.getRoomMode() == 2)
		{
			if (MeshowUtil.getNetworkType(adapter.context) != 1)
			{
				// Casts the adapter's context to Activity, so the adapter must be built with an
				// Activity.
				MeshowUtil.showGpsDialog((Activity) adapter.context, new MatchRankLoginCancelListener(this),
						new MatchRankLoginConfirmListener(this));
			}
			else
			{
				Intent intent = new Intent(adapter.context, ChatRoom.class);
				intent.putExtra("roomId", user.getRoomId());
				intent.putExtra("roomMode", user.getRoomMode());
				adapter.context.startActivity(intent);
			}
		}
		else
		{
			Intent intent = new Intent(adapter.context, ChatRoom.class);
			intent.putExtra("roomId", user.getRoomId());
			intent.putExtra("roomMode", user.getRoomMode());
			adapter.context.startActivity(intent);
		}
	}
}
