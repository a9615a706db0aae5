/*
 * Sends GroupCreate's clicks on: left goes back, right creates the group, and the portrait view
 * opens the image picker; other ids do nothing.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.view.View;

import com.galmeto.goldencoastgroup.R;

/**
 * GroupCreate's clicks: back, create, and the portrait.
 */
final class GroupCreateClickListener implements View.OnClickListener {
	final GroupCreate activity;

	GroupCreateClickListener(GroupCreate activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		int id = v.getId();
		if (id == R.id.left_bt) {
			activity.finish();
		} else if (id == R.id.right_bt) {
			activity.create();
		} else if (id == R.id.group_icon) {
			activity.pickPortrait();
		}
	}
}
