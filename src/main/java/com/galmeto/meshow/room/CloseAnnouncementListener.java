package com.galmeto.meshow.room;

import android.view.View;

/**
 * Back of the notice editor: leaves without saving.
 */
final class CloseAnnouncementListener implements View.OnClickListener {
	final RoomAnnouncementActivity activity;

	CloseAnnouncementListener(RoomAnnouncementActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
