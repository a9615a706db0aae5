/*
 * Closes the red packet details screen by finishing the activity passed in when the close control
 * is clicked.
 */
package com.galmeto.meshow.room.redpacket;

import android.view.View;

final class DetailsCloseClickListener implements View.OnClickListener {
	final RedPacketDetailsActivity activity;

	DetailsCloseClickListener(
			RedPacketDetailsActivity redPacketDetailsActivity) {
		activity = redPacketDetailsActivity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
