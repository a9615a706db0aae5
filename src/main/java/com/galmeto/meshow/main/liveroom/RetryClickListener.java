/*
 * Runs the fragment's full refreshRoomList again, which hides the list, shows the loading view and
 * resends the room-list and account checks, then logs the retry.
 */
package com.galmeto.meshow.main.liveroom;

import android.view.View;

import com.galmeto.meshow.util.Logger;

final class RetryClickListener implements View.OnClickListener {

	final FlexibleLiveRoomFragment fragment;

	@Override
	public final void onClick(final View v) {
		fragment.refreshRoomList();
		Logger.info(fragment.logTag, "click to Retry (Listener)");
	}
	
	RetryClickListener(final FlexibleLiveRoomFragment oFragment) {
		super();
		fragment = oFragment;
	}

}
