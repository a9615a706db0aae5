/*
 * Gift-send listener that sends without checking the balance. A visitor gets the pop layer closed
 * and the gift helper's guest-send path. For others, a send while giftSending is set is dropped.
 * Otherwise the recipient becomes the private-chat target, the room switches to tab 0, the
 * send-gift message goes out on the room socket, and giftSending is set.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.net.socket.ChatMessageFactory;
import com.galmeto.meshow.room.chat.RoomMember;
import com.galmeto.meshow.room.gift.Gift;
import com.galmeto.meshow.room.gift.SpecialGift;
import com.galmeto.meshow.room.poplayout.GiftSendListener;
import com.galmeto.meshow.util.Logger;

final class GiftSendCallback implements GiftSendListener {

	final ChatRoom room;

	GiftSendCallback(ChatRoom cr) {
		room = cr;
	}

	@Override
	public final void send(Gift gift, RoomMember rm, int count) {
		if (room.visitorMode) {
			room.popLayer.dismiss();
			if (room.videoChatLayout.getGiftHelper() != null) {
				room.videoChatLayout.getGiftHelper().onGuestSend();
			}
		} else {
			Logger.debug(room.logTag, "=========== isGiftSending 1 ");
			if (room.giftSending) {
				Logger.debug(room.logTag, "=========== isGiftSending true 1 ");
				return;
			}
			Logger.debug(room.logTag, "=========== isGiftSending 2 ");
			room.privateChatTo.userId = rm.userId;
			room.privateChatTo.userName = rm.userName;
			int giftId = gift.getId();
			room.setTab(0);
			String sendGift = ChatMessageFactory.buildSendGiftMessage(giftId, rm.userId, count, gift instanceof SpecialGift);
			room.roomSocket.send(sendGift);
			room.giftSending = true;
			Logger.debug(room.logTag, "=========== isGiftSending true 2 ");
			// Only a non-special gift has its flag cleared, by the dismiss listener when the pop
			// layer closes; for a special gift nothing in this method clears it.
			if (!(gift instanceof SpecialGift)) {
				room.popLayer.setOnDismissListener(new GiftSendDismissListener(this));

				room.popLayer.dismiss();
			}
		}
	}
}
