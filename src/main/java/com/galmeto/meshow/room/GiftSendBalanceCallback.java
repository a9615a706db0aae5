/*
 * Gift-send callback that checks the balance before sending. A visitor gets the pop layer closed
 * and the gift helper's guest-click path. Otherwise it acts only while no gift is in flight: it
 * records the recipient as the private-chat target, then warns when the cost is too high or sends
 * the gift on the room socket and sets giftSending.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.net.socket.ChatMessageFactory;
import com.galmeto.meshow.room.chat.RoomMember;
import com.galmeto.meshow.room.gift.Gift;
import com.galmeto.meshow.room.gift.SpecialGift;
import com.galmeto.meshow.room.poplayout.GiftSendCallback;

final class GiftSendBalanceCallback implements GiftSendCallback {

	final ChatRoom room;

	GiftSendBalanceCallback(ChatRoom cr) {
		room = cr;
	}

	@Override
	public final void onGiftSend(Gift gift, RoomMember rm, int count) {
		if (room.visitorMode) {
			room.popLayer.dismiss();
			if (room.videoChatLayout.getGiftHelper() != null) {
				room.videoChatLayout.getGiftHelper().onGuestClick();
			}
		} else if (!room.giftSending) {
			room.privateChatTo.userId = rm.userId;
			room.privateChatTo.userName = rm.userName;
			// Cost is price times count: price 50 and count 3 gives 150, so a balance of 100 shows
			// the warning, while exactly 150 sends.
			if (gift.getPrice() * count > UserSession
					.getInstance().getMoney()) {
				room.popLayer.dismiss();
				room.showBalanceNotEnough();
			} else {
				if (room.videoChatLayout.getGiftHelper() != null) {
					room.videoChatLayout.getGiftHelper();
					GiftHelper.clearState();
				}

				String sendGift = ChatMessageFactory.buildSendGiftMessage(gift.getId(),
						rm.userId, count, gift instanceof SpecialGift);
				room.roomSocket.send(sendGift);
				room.giftSending = true;
				// Only a non-special gift closes the pop layer here, and that dismissal clears
				// giftSending through GiftSendRecoverDismissListener.
				if (!(gift instanceof SpecialGift)) {
					room.popLayer
							.setOnDismissListener(new GiftSendRecoverDismissListener(
									this));

					room.popLayer.dismiss();
				}
			}
		}
	}
}
