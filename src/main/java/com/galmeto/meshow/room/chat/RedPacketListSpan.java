package com.galmeto.meshow.room.chat;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.room.redpacket.RedPacketActivity;

/**
 * Span on the packet icon of a red-packet line: opens the room's red packets.
 */
final class RedPacketListSpan extends ColoredClickSpan {

	@Override
	public void onClick(View widget) {
		super.onClick(widget);
		widget.getContext().startActivity(new Intent(widget.getContext(), RedPacketActivity.class));
	}
}
