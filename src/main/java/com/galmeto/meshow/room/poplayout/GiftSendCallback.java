/*
 * Receives a gift, the member it goes to and a count.
 */
package com.galmeto.meshow.room.poplayout;

import com.galmeto.meshow.room.chat.RoomMember;
import com.galmeto.meshow.room.gift.Gift;

public interface GiftSendCallback
{
	void onGiftSend(Gift gift, RoomMember rm, int num);
}
