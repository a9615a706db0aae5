/*
 * Runs the refresh posted by GiftHdPopup.requestRefresh. On message 11 it hides the progress
 * indicator and reloads the gift images; it ignores any other message.
 */
package com.galmeto.meshow.room.poplayout;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galmeto.meshow.R;

final class LoadingHandler extends Handler
{
	final GiftHdPopup owner;

	LoadingHandler(GiftHdPopup giftPopup)
	{
		owner = giftPopup;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 11 :
				owner.view.findViewById(R.id.loading_progress).setVisibility(View.GONE);
				owner.loadGiftTabs();
				break;
			default :
				break;
		}
	}
}
