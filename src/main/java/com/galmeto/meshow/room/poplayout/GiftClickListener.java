/*
 * Handles a tap on one of GiftHdPopup's gift images, whose view tag holds the Gift. Guests go
 * straight to the send callback. Other users first get a toast if no positive target id is set or
 * no gift is attached.
 */
package com.galmeto.meshow.room.poplayout;

import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.room.gift.Gift;
import com.galmeto.meshow.util.MeshowUtil;

final class GiftClickListener implements View.OnClickListener
{
	final GiftHdPopup owner;

	GiftClickListener(GiftHdPopup giftHdPopup)
	{
		owner = giftHdPopup;
	}

	@Override
	public final void onClick(View v)
	{
		Gift gift = (Gift) v.getTag();
		long uid = owner.selectedUser.userId;
		if (UserSession.getInstance().isGuest())
		{
			if ((owner.sendListener != null) && owner.selectedUser != null)
			{
				// The count passed here is owner.width, which starts at 1.
				owner.sendListener.onGiftSend(gift, owner.selectedUser, owner.width);
			}
		}
		else
		{
			if (uid <= 0)
			{
				MeshowUtil.showToastRes(owner.context, R.string.kk_send_to_who);
			}
			else if (gift == null)
			{
				MeshowUtil.showToastRes(owner.context, R.string.kk_select_a_gift);
			}
			else if ((owner.sendListener != null) && owner.selectedUser != null)
			{
				owner.sendListener.onGiftSend(gift, owner.selectedUser, owner.width);
			}
		}
	}
}
