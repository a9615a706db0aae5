/*
 * Sends a gift to a room member with the given count.
 */
package com.galmeto.meshow.room.poplayout;

import com.galmeto.meshow.room.chat.RoomMember;
import com.galmeto.meshow.room.gift.Gift;

public interface GiftSendListener
{
	void send(Gift gift, RoomMember rm, int num);
}
