/*
 * Opens SectionActivity for the catalogue id stored under the room_node_tag tag of the tapped
 * view. The id is passed as the "cataId" extra and reported through EventCodes.reportCard.
 */
package com.galmeto.meshow.main.liveroom;

import android.content.Intent;
import android.view.View;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.main.liveroom.section.SectionActivity;
import com.galmeto.meshow.util.EventCodes;

final class SectionClickListener implements View.OnClickListener{

	final FlexibleLiveRoomFragment fragment;

	@Override
	public final void onClick(final View arg0) {
		// Views without that tag are ignored.
		if (arg0.getTag(R.string.room_node_tag) == null) {
			return;
		}
		int cataId = (Integer) arg0.getTag(R.string.room_node_tag);
		// The first tap on catalogue 16 marks sections as visited and asks the adapter for a
		// section update; later taps skip this step.
		if (cataId == 16 && !UserSession.getInstance().isSectionVisited()) {
			UserSession.getInstance().markSectionVisited();
			fragment.adapter.sendSectionUpdate();
		}
		Intent intent = new Intent(fragment.getActivity(), SectionActivity.class);
		intent.putExtra("cataId", cataId);
		fragment.startActivity(intent);
		fragment.getActivity();
		EventCodes.reportCard(cataId);
	}
	
	SectionClickListener(final FlexibleLiveRoomFragment oFragment) {
		super();
		fragment = oFragment;
	}

}
