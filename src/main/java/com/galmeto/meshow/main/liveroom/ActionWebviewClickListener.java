/*
 * Opens a web page for a tapped activity banner and records the tap. The view's plain tag holds
 * the page URL and its room_acty_tag tag holds the activity id. The URL goes to ActionWebview with
 * a fixed title, the new screen slides in from the right, and EventCodes.reportActivity receives
 * the id and the URL.
 */
package com.galmeto.meshow.main.liveroom;

import android.content.Intent;
import android.view.View;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.main.ActionWebview;
import com.galmeto.meshow.util.EventCodes;

final class ActionWebviewClickListener implements View.OnClickListener {

	final FlexibleLiveRoomFragment fragment;

	@Override
	public final void onClick(final View arg0) {
		Intent intent = new Intent(fragment.getActivity(), ActionWebview.class);
		intent.putExtra("com.galmeto.meshow.main.liveroom.ActionWebview.url", (String) arg0.getTag());
		intent.putExtra("com.galmeto.meshow.main.liveroom.ActionWebview.title",
				fragment.getString(R.string.activity_notify));
		fragment.startActivity(intent);
		fragment.getActivity().overridePendingTransition(R.anim.kk_in_from_right,
				R.anim.kk_stay_here);
		// A missing tag, or the single-space string " ", counts as id 0; any other value is read
		// as an Integer.
		int actyId = arg0.getTag(R.string.room_acty_tag) == null ||
				arg0.getTag(R.string.room_acty_tag).equals(" ") ? 0 : (Integer) arg0
				.getTag(R.string.room_acty_tag);
		fragment.getActivity();
		EventCodes.reportActivity(actyId, (String) arg0.getTag());
	}
	
	ActionWebviewClickListener(final FlexibleLiveRoomFragment oFragment) {
		super();
		fragment = oFragment;
	}

}
