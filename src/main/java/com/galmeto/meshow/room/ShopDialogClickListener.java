/*
 * Button handler that dismisses its dialog and then opens the VIP shop through
 * RoomUtil.openVipShop with the stored room id. The context must be an Activity for the cast.
 */
package com.galmeto.meshow.room;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * 操作
 */
final class ShopDialogClickListener implements View.OnClickListener {

	final Context context;
	final long roomId;
	final Dialog dialog;

	ShopDialogClickListener(final Dialog dialog, final Context context, long roomId) {
		this.dialog = dialog;
		this.context = context;
		this.roomId = roomId;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		RoomUtil.openVipShop((Activity) context, roomId);
	}
}
