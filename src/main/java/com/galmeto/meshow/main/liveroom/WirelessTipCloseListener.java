/*
 * Hides the carrier-plan tip when its close button is tapped; showWirelessTip has already cleared
 * needShowTip, so the tip does not come back from that method.
 */
package com.galmeto.meshow.main.liveroom;

import android.view.View;

final class WirelessTipCloseListener implements View.OnClickListener{

	final FlexibleLiveRoomFragment fragment;
	
	WirelessTipCloseListener(final FlexibleLiveRoomFragment oFragment ) {
		fragment = oFragment;
	}

	@Override
	public final void onClick(final View view) {
		fragment.wirelessTipView.setVisibility(View.GONE);
	}
}
