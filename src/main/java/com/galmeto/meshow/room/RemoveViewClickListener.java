/*
 * Click handler that marks the tip as shown, using the mobile-network flag when the network counts
 * as fast mobile and the general flag otherwise. It then removes the given image view from the
 * gift-hit layout and shows the gift-hit button.
 */
package com.galmeto.meshow.room;

import android.view.View;
import android.widget.ImageView;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.util.MeshowUtil;

final class RemoveViewClickListener implements View.OnClickListener {

	final ChatRoom room;
	final ImageView view;

	RemoveViewClickListener(ChatRoom cr, ImageView iv) {
		room = cr;
		view = iv;
	}

	@Override
	public final void onClick(View v) {
		if (MeshowUtil.isFastMobileNetwork(room)) {
			UserSession.getInstance().markTipShownOnMobile();
		} else {
			UserSession.getInstance().markTipShown();
		}
		room.giftHitLayout.removeView(view);
		room.showGiftHitButton();
	}
}
