/*
 * Click handler for robbing a lucky-star gift. A visitor gets the menu popup. Otherwise a rob
 * message is sent only for a non-zero gift id and only when the lucky-star layout allows another
 * rob; the rob time is then recorded and lucky-star data is requested again.
 */
package com.galmeto.meshow.room;

import android.view.View;

import com.galmeto.meshow.net.socket.ChatMessageFactory;
import com.galmeto.meshow.util.Logger;

final class LuckyStarRobListener implements View.OnClickListener {

	final ChatRoom room;

	LuckyStarRobListener(ChatRoom cr) {
		room = cr;
	}

	@Override
	public final void onClick(View v) {
		if (room.visitorMode) {
			room.showMenuPopup();
		} else {
			// The clicked view's tag must hold a Long gift id; a tag of 0 makes the click do
			// nothing.
			long giftId = (Long) v.getTag();
			if (0 != giftId) {
				// 正在抢礼物
				if (room.luckyStarGiftLayout.canRob()) {
					String msg = ChatMessageFactory
							.buildRobLuckyStarMessage(giftId);
					Logger.info(room.logTag,
							"LuckyStar RobLuckyStarGift msg = " + msg);
					room.roomSocket.send(msg);
					// 设置上次抢礼物的时间
					room.luckyStarGiftLayout.updateRobTime();

					room.requestLuckyStar();
				} else {
					Logger.info(room.logTag,
							"LuckyStar RobLuckyStarGift .Just like last time,so no msg send");
				}
			}
		}
	}
}
