/*
 * Handles GiftPopup's send button by passing the selected gift, the chat target and the static
 * gift count to the gift select listener. Guests skip the checks. Other users get a toast when the
 * target id is not positive or when no gift is selected.
 */
package com.galmeto.meshow.room.poplayout;

import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.util.MeshowUtil;

final class SendGiftClickListener implements View.OnClickListener
{
	final GiftPopup owner;

	SendGiftClickListener(GiftPopup giftPopup)
	{
		owner = giftPopup;
	}

	@Override
	public final void onClick(View v)
	{
		long uid = owner.chatUser.userId;
		if (UserSession.getInstance().isGuest())
		{
			if ((owner.giftSelectListener != null) && owner.chatUser != null)
			{
				// NumberSelectListener sets GiftPopup.giftNum when a number is picked.
				owner.giftSelectListener.send(owner.giftScroller.getSelectedGift(), owner.chatUser, GiftPopup.giftNum);
			}
		}
		else
		{
			if (uid <= 0)
			{
				MeshowUtil.showToastRes(owner.context, R.string.kk_send_to_who);
			}
			else if (owner.giftScroller.getSelectedGift() == null)
			{
				MeshowUtil.showToastRes(owner.context, R.string.kk_select_a_gift);
			}
			else if ((owner.giftSelectListener != null) && owner.chatUser != null)
			{
				owner.giftSelectListener.send(owner.giftScroller.getSelectedGift(), owner.chatUser, GiftPopup.giftNum);
			}
		}
	}
}
