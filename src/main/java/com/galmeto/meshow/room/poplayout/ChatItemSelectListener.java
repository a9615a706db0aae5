/*
 * Handles a pick from the chat-target list: it closes the header popup and, for an index inside
 * the owner's chat users, shows that member's name and makes the member the gift target.
 */
package com.galmeto.meshow.room.poplayout;

import com.galmeto.meshow.R;
import com.galmeto.meshow.room.chat.RoomMember;

final class ChatItemSelectListener implements TargetSelectListener
{
	final EditChatClickListener owner;

	ChatItemSelectListener(EditChatClickListener editChatClickListener)
	{
		this.owner = editChatClickListener;
	}

	@Override
	public final void onTargetSelected(int index)
	{
		owner.owner.headerHelper.dismiss();
		// An out-of-range index only closes the popup and leaves the current target unchanged.
		if (index >= 0 && index < owner.owner.chatUsers.size())
		{
			RoomMember rm = owner.owner.chatUsers.get(index);
			owner.countView.setText(rm.userName);
			owner.owner.chatUser = rm;
			owner.countView.setBackgroundResource(R.drawable.kk_chat_list_bg_normal);
		}
	}
}
