package com.galmeto.meshow.room;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.galmeto.meshow.net.socket.ChatMessageFactory;

/**
 * Buy VIP of a force-exit dialog (the room is for VIPs): the VIP shop opens and the room closes.
 */
final class ForceExitBuyVipListener implements DialogInterface.OnClickListener {
	final Context context;

	ForceExitBuyVipListener(Context context) {
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		RoomUtil.openVipShop((Activity) context, ChatMessageFactory.getRoomId());
		((Activity) context).finish();
	}
}
