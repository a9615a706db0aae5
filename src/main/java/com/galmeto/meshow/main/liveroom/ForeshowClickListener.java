/*
 * Opens ForeshowActivity when the adapter's advance view is tapped. The new screen slides in from
 * the right while the current one stays put, and EventCodes is then cleared. The listener holds no
 * state besides its fragment.
 */
package com.galmeto.meshow.main.liveroom;

import android.content.Intent;
import android.view.View;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.main.ForeshowActivity;
import com.galmeto.meshow.util.EventCodes;

final class ForeshowClickListener implements View.OnClickListener {

	final FlexibleLiveRoomFragment fragment;

	@Override
	public final void onClick(final View view) {
		Intent intent = new Intent(fragment.getActivity(), ForeshowActivity.class);
		fragment.startActivity(intent);
		fragment.getActivity().overridePendingTransition(R.anim.kk_in_from_right, R.anim.kk_stay_here);
		fragment.getActivity();
		EventCodes.clear();
	}
	
	ForeshowClickListener(final FlexibleLiveRoomFragment oFragment) {
		super();
		fragment = oFragment;
	}

}
