/*
 * Applies a number picked in the picker: it closes the picker, shows the number on the count
 * label, stores it in the static GiftPopup.giftNum that all instances share, and resets the
 * label's background.
 */
package com.galmeto.meshow.room.poplayout;

import com.galmeto.meshow.R;
import com.galmeto.meshow.util.Logger;

final class NumberSelectListener implements NumberPickListener
{
	final NumberPickClickListener parent;

	NumberSelectListener(NumberPickClickListener numberPickClickListener)
	{
		parent = numberPickClickListener;
	}

	@Override
	public final void onNumSelected(int num)
	{
		Logger.verbose("RoomGiftPop", "onNumSelected:" + num);
		parent.owner.headerHelper.dismiss();
		parent.countView.setText(String.valueOf(num));
		GiftPopup.giftNum = num;
		parent.countView.setBackgroundResource(R.drawable.kk_chat_list_bg_normal);
	}
}
