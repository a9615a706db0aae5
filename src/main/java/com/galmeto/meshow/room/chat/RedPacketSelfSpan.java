/*
 * Click span over the kk_me text in a RedPacketMessage; it still sends the clickName and clickId
 * it was given, with a fixed false, to the owner's listener if set.
 */
package com.galmeto.meshow.room.chat;

import android.view.View;

final class RedPacketSelfSpan extends ColoredClickSpan{
	
	final RedPacketMessage owner;// 消息
	final String name;// 名字
	final long userId;// 用户ID

	RedPacketSelfSpan(RedPacketMessage owner, String name, long userId) {
		this.owner = owner;
		this.name = name;
		this.userId = userId;

	}

	@Override
	public void onClick(View widget) {
		super.onClick(widget);
		if (owner.listener != null) {
			owner.listener.onNameClick(name, userId, false);

		}
	}
}
