/*
 * Opens UniWirelessPlansActivity from the carrier-plan tip and hides the tip at once, so it is
 * gone when the user comes back. showWirelessTip attaches this listener only when a subscription
 * check is needed.
 */
package com.galmeto.meshow.main.liveroom;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.wirelessplans.UniWirelessPlansActivity;

final class WirelessPlansClickListener implements View.OnClickListener{

	final FlexibleLiveRoomFragment fragment;

	@Override
	public final void onClick(final View view) {
		Intent intent = new Intent(fragment.getActivity(), UniWirelessPlansActivity.class);
		fragment.startActivity(intent);
		fragment.wirelessTipView.setVisibility(View.GONE);
	}
	
	WirelessPlansClickListener(final FlexibleLiveRoomFragment oFragment) {
		super();
		fragment = oFragment;
	}

}
