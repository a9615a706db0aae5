/*
 * Opens a number picker in the owner's header popup when the count label is tapped. The label
 * stays in its pressed style until the picker closes, and NumberSelectListener stores the chosen
 * number.
 */
package com.galmeto.meshow.room.poplayout;

import android.view.View;
import android.widget.TextView;

import com.galmeto.meshow.R;

final class NumberPickClickListener implements View.OnClickListener
{
	final GiftPopup owner;
	final TextView countView;

	NumberPickClickListener(GiftPopup giftPopup, TextView tv)
	{
		owner = giftPopup;
		countView = tv;
	}

	@Override
	public final void onClick(View v)
	{
		countView.setBackgroundResource(R.drawable.kk_chat_list_bg_pressed);
		NumberPickerPopup popup = new NumberPickerPopup(owner.context);
		popup.setListener(new NumberSelectListener(this));
		owner.headerHelper.open(popup);
		owner.headerHelper.show();
		owner.headerHelper.setDismissListener(new ResetBackgroundDismissListener(this));

	}
}
