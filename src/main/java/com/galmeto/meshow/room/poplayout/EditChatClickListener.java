/*
 * Opens the chat-target list when the target label is tapped and shows the label as pressed. Names
 * are copied from the owner's chat users in order, so ChatItemSelectListener can map a list index
 * straight back to the chosen member.
 */
package com.galmeto.meshow.room.poplayout;

import android.view.View;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;
import com.galmeto.meshow.util.Logger;

final class EditChatClickListener implements View.OnClickListener
{
	final GiftPopup owner;
	final TextView countView;

	EditChatClickListener(GiftPopup giftPopup, TextView tv)
	{
		owner = giftPopup;
		countView = tv;
	}

	@Override
	public final void onClick(View v)
	{
		countView.setBackgroundResource(R.drawable.kk_chat_list_bg_pressed);

		int length = owner.chatUsers.size();
		String[] items = new String[length];
		Logger.info("RoomGiftPop", "send edit click->size=" + length);

		for (int i = 0; i < length; i++)
		{
			items[i] = owner.chatUsers.get(i).userName;
		}
		ChatToPopup popupContent = new ChatToPopup(owner.context, items);
		// Example: with screenLongSide 1920, density 3 and 4 users, this is 1920 - 300 - 147 =
		// 1473. With no users, only the 147 is subtracted.
		int anchorY = (int) (AppPaths.screenLongSide - length * 25 * AppPaths.displayDensity
				- 49 * AppPaths.displayDensity);// 编辑人(菜单)的时候的高度
		int[] pos = new int[2];
		countView.getLocationOnScreen(pos);
		int anchorX = pos[0];

		// With screenShortSide 1080 and density 3, this is 1080 - 666 = 414. A result of zero or
		// less leaves the list at its layout width.
		int selectWidth = (int) (AppPaths.screenShortSide - 222 * AppPaths.displayDensity);
		if (selectWidth > 0)
		{
			popupContent.setWidth(selectWidth);
		}
		popupContent.setAnchorX((int) (anchorX - 3 * AppPaths.displayDensity));
		popupContent.setAnchorY(anchorY);

		popupContent.setListener(new ChatItemSelectListener(this));
		owner.headerHelper.open(popupContent);
		owner.headerHelper.show();
		owner.headerHelper.setDismissListener(new ChatEditDismissListener(this));
	}
}
